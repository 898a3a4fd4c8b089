/*
 * Renders a page title. The tag copies its pageTitle attribute onto a PageHeader component, either
 * as a literal or as a value binding. The component then writes a full-width, one-row table whose
 * single cell has class pageTitle and holds the title text.
 */
package dalvilor.ims.ui.components;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Tag ims:pageHeader: the title line at the top of an admin page.
 */
public class PageHeaderTag extends ComponentTag {
  public static final String COMPONENT_TYPE = "dalvilor.ims.ui.PageHeader";

  private String pageTitle;

  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  /**
   * Clears the attribute so that a reused tag instance does not carry the title into its next use.
   */
  public void release() {
    super.release();
    pageTitle = null;
  }

  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    setAttribute(component, "pageTitle", pageTitle);
  }

  /** The component of ims:pageHeader. */
  public static class PageHeader extends UIComponentBase {
    public String getFamily() {
      return COMPONENT_TYPE;
    }

    public void encodeBegin(FacesContext context) throws IOException {
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("table", this);
      writer.writeAttribute("width", "100%", null);
      writer.startElement("tr", this);
      writer.startElement("td", this);
      writer.writeAttribute("class", "pageTitle", null);
      // The title is read through getString at render time, so a bound title is evaluated now.
      // With no title the cell stays empty.
      String title = getString(this, "pageTitle");
      if (title != null) {
        writer.writeText(title, null);
      }
      writer.endElement("td");
      writer.endElement("tr");
      writer.endElement("table");
    }
  }
}
