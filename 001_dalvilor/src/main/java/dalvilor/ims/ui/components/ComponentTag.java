package dalvilor.ims.ui.components;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

/**
 * Base of the ims: tags: hands each tag attribute to the component, as a value binding when it
 * is a "#{...}" expression, else as a plain attribute. The components render themselves.
 */
abstract class ComponentTag extends UIComponentTag {

  public String getRendererType() {
    return null;
  }

  protected void setAttribute(UIComponent component, String name, String value) {
    if (value == null) {
      return;
    }
    if (isValueReference(value)) {
      ValueBinding vb = FacesContext.getCurrentInstance().getApplication().createValueBinding(value);
      component.setValueBinding(name, vb);
    }
    else {
      component.getAttributes().put(name, value);
    }
  }

  /**
   * The attribute's value, evaluated when it is bound; null when not set.
   */
  static Object getAttribute(UIComponent component, String name) {
    Object value = component.getAttributes().get(name);
    if (value == null) {
      ValueBinding vb = component.getValueBinding(name);
      if (vb != null) {
        value = vb.getValue(FacesContext.getCurrentInstance());
      }
    }
    return value;
  }

  static boolean isTrue(UIComponent component, String name) {
    Object value = getAttribute(component, name);
    return value != null && Boolean.valueOf(value.toString()).booleanValue();
  }

  static String getString(UIComponent component, String name) {
    Object value = getAttribute(component, name);
    return value == null ? null : value.toString();
  }
}
