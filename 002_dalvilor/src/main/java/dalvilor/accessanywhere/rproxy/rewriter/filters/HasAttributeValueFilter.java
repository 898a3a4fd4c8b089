package dalvilor.accessanywhere.rproxy.rewriter.filters;

import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.filters.HasAttributeFilter;

/**
 * Accepts tags having the named attribute, compared case-insensitively
 * against a given value.
 */
public class HasAttributeValueFilter extends HasAttributeFilter
{
	/**
	 * Create a filter that accepts tags with the named attribute equal to a given value.
	 * @param attribute The name of the attribute to look for.
	 * @param value The value used for comparison.
	 * A <code>null</code> value matches everything (just a check for
	 * the attribute's existence).
	 */
	public HasAttributeValueFilter (String attribute, String value)
	{
		super(attribute, value);
	}

	/**
	 * Accept tags that have the attribute with the given value.
	 * @param node The node to check for inclusion.
	 * @return <code>true</code> if the node is a Tag with the attribute and,
	 * when a value was given, the attribute's value equals it ignoring case.
	 */
	public boolean accept (Node node)
	{
		boolean result;

		result = false;
		if (node instanceof Tag)
		{
			// The attribute is looked up by the name given to the constructor; a tag without it
			// never matches.
			Attribute attribute = ((Tag)node).getAttributeEx(mAttribute);
			if (null != attribute)
			{
				if (null != mValue)
				{
					String attrVal = attribute.getValue();
					// When a value was given, an attribute whose value is null never matches,
					// because there is nothing to compare.
					if(null != attrVal) {
						result = mValue.equalsIgnoreCase(attrVal);
					}
				}
				else
					result = true;
			}
		}

		return result;
	}
}
