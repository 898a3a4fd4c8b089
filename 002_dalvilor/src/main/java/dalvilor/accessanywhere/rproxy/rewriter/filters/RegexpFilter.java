package dalvilor.accessanywhere.rproxy.rewriter.filters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.Remark;
import org.htmlparser.Text;
import org.htmlparser.filters.RegexFilter;

/**
 * Filter text and remark nodes using a regular expression.
 * The following methods match the regular expression supplied:
 * <ul>
 * <li>find: this is the default, similar to Perl's Pattern =~ /regex/</li>
 * <li>matches: similar to Perl's Pattern =~ /^regex$/</li>
 * <li>lookingAt: similar to Perl's Pattern =~ /^regex/</li>
 * </ul>
 */
public class RegexpFilter extends RegexFilter
{
	/**
	 * Create a filter without a regular expression.
	 */
	public RegexpFilter()
	{
		super();
	}

	/**
	 * Create a filter that accepts text that matches the supplied regular expression.
	 * @param regexp The regular expression to match.
	 */
	public RegexpFilter(Pattern regexp)
	{
		super();
		setRegexp(regexp);
	}

	/**
	 * Create a filter that accepts text that matches the supplied regular expression.
	 * @param regexp The regular expression to match.
	 * @param strategy The regular expression matching strategy: 1 for matches,
	 * 2 for lookingAt, anything else for find.
	 */
	public RegexpFilter(Pattern regexp, int strategy)
	{
		super();
		setRegexp(regexp);
		setStrategy(strategy);
	}

	/**
	 * Returns the regular expression currently being applied.
	 * @return The current regular expression.
	 */
	public Pattern getRegexp()
	{
		return (mPattern);
	}

	/**
	 * Sets the regular expression to filter for.
	 * @param regexp The new regular expression.
	 */
	public void setRegexp(Pattern regexp)
	{
		// Takes effect on later accept calls; the matching strategy is unchanged.
		mPattern = regexp;
	}

	/**
	 * Accept nodes of type Text or Remark that match the pattern.
	 * @param node The node to check for inclusion.
	 * @return <code>true</code> if the node is a Text or Remark node and its text
	 * matches the pattern.
	 */
	public boolean accept(Node node)
	{
		boolean result;

		result = false;
		// Only Text and Remark nodes are tested; tags never match.
		if (node instanceof Text || node instanceof Remark)
		{
			String text = node.getText();
			if(null != text){
				// Needs a pattern, set through a constructor or setRegexp, before accept is
				// called.
				Matcher matcher = mPattern.matcher(text);
				if(null != matcher)
				{
					// Strategy 1 needs the whole text to match and 2 only its start; any other
					// value searches anywhere. Example: pattern "ab" on "xabx" gives find true,
					// lookingAt false and matches false.
					switch (mStrategy) {
					case 1:
						result = matcher.matches();
						break;
					case 2:
						result = matcher.lookingAt();
						break;
					default:
						result = matcher.find();
					}
				}
			}
		}
		return (result);
	}
}
