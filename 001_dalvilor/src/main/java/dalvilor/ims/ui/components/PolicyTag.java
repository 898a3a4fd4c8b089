/*
 * Renders and reads back the editor of a single policy value. The tag passes value, pol and three
 * style classes to a Policy input component. On render, the component writes the policy row's name
 * and id, read through the JSF property resolver, in two divs, followed by a text input named by
 * its client id. On submit, decode picks that parameter up as the submitted value and hands the
 * client id to the policy row. Conversion, validation and the update of the bound value are left
 * to UIInput.
 */
package dalvilor.ims.ui.components;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Tag ims:policy: the editor of one policy: its name (headerClass), its id (minorClass) and an
 * input field (styleClass) bound to the policy value. pol is the policy row itself, read through
 * the page's property resolver (name, id).
 */
public class PolicyTag extends ComponentTag {
  public static final String COMPONENT_TYPE = "dalvilor.ims.ui.Policy";

  private String value;
  private String pol;
  private String styleClass;
  private String headerClass;
  private String minorClass;

  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setPol(String pol) {
    this.pol = pol;
  }

  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  public void setHeaderClass(String headerClass) {
    this.headerClass = headerClass;
  }

  public void setMinorClass(String minorClass) {
    this.minorClass = minorClass;
  }

  public void release() {
    super.release();
    value = null;
    pol = null;
    styleClass = null;
    headerClass = null;
    minorClass = null;
  }

  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    setAttribute(component, "value", value);
    setAttribute(component, "pol", pol);
    setAttribute(component, "styleClass", styleClass);
    setAttribute(component, "headerClass", headerClass);
    setAttribute(component, "minorClass", minorClass);
  }

  /** The component of ims:policy: an input whose value goes back to the policy row. */
  public static class Policy extends UIInput {
    public Policy() {
      // With no renderer, the component writes its own markup in encodeEnd and reads its own
      // parameter in decode.
      setRendererType(null);
    }

    /**
     * Reads one property of the pol object, through a bean getter or a map key as the property
     * resolver decides. Returns null when no pol is set.
     */
    private Object polProperty(FacesContext context, String name) {
      Object pol = getAttribute(this, "pol");
      if (pol == null) {
        return null;
      }
      return context.getApplication().getPropertyResolver().getValue(pol, name);
    }

    public void decode(FacesContext context) {
      Map params = context.getExternalContext().getRequestParameterMap();
      String clientId = getClientId(context);
      // Only a field present in the request becomes the submitted value; when it is absent, the
      // submitted value is left as it was.
      if (params.containsKey(clientId)) {
        setSubmittedValue(params.get(clientId));
      }
      // the row learns its component's id, to which an error on storing it is attached
      Object pol = getAttribute(this, "pol");
      if (pol != null) {
        context.getApplication().getPropertyResolver().setValue(pol, "clientId", clientId);
      }
    }

    public void encodeEnd(FacesContext context) throws IOException {
      ResponseWriter writer = context.getResponseWriter();
      String clientId = getClientId(context);
      Object name = polProperty(context, "name");
      Object id = polProperty(context, "id");

      writer.startElement("div", this);
      writeClass(writer, "headerClass");
      if (name != null) {
        writer.writeText(name.toString(), null);
      }
      writer.endElement("div");
      writer.startElement("div", this);
      writeClass(writer, "minorClass");
      if (id != null) {
        writer.writeText(id.toString(), null);
      }
      writer.endElement("div");

      // Shows the submitted text while one is held, as after a failed conversion or validation,
      // because UIInput clears it once validation passes. Otherwise it shows the bound value. A
      // null value shows as an empty field.
      Object current = getSubmittedValue();
      if (current == null) {
        current = getValue();
      }
      writer.startElement("input", this);
      writer.writeAttribute("type", "text", null);
      // id and name are both the client id, which is the request parameter key that decode looks
      // up.
      writer.writeAttribute("id", clientId, null);
      writer.writeAttribute("name", clientId, null);
      writeClass(writer, "styleClass");
      writer.writeAttribute("value", current == null ? "" : current.toString(), null);
      writer.endElement("input");
    }

    private void writeClass(ResponseWriter writer, String name) throws IOException {
      String styleClass = getString(this, name);
      if (styleClass != null) {
        writer.writeAttribute("class", styleClass, null);
      }
    }
  }
}
