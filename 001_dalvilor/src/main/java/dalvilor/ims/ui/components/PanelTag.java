/*
 * Renders a collapsible panel. The tag hands its eight attributes to a Panel component, whose
 * encodeBegin writes a two-row table (title row, then body row) and leaves the body cell open for
 * the nested content. encodeEnd then closes that cell, row and table. A click on the title cell
 * toggles the body row's display style through an inline script. encodeBegin and encodeEnd must
 * run as a pair on the same component, because encodeEnd reuses the body id stored by encodeBegin.
 */
package dalvilor.ims.ui.components;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Tag ims:panel: a titled panel whose body the user opens and closes by clicking the title.
 * expand opens it from the start; jumpTo opens it and scrolls the page to it. collapseId is the
 * page-unique id of the body element, level the nesting depth (1 section, 2 subsection).
 */
public class PanelTag extends ComponentTag {
  public static final String COMPONENT_TYPE = "dalvilor.ims.ui.Panel";

  private String title;
  private String level;
  private String expand;
  private String borderClass;
  private String headerClass;
  private String headerEdgeClass;
  private String collapseId;
  private String jumpTo;

  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public void setExpand(String expand) {
    this.expand = expand;
  }

  public void setBorderClass(String borderClass) {
    this.borderClass = borderClass;
  }

  public void setHeaderClass(String headerClass) {
    this.headerClass = headerClass;
  }

  public void setHeaderEdgeClass(String headerEdgeClass) {
    this.headerEdgeClass = headerEdgeClass;
  }

  public void setCollapseId(String collapseId) {
    this.collapseId = collapseId;
  }

  public void setJumpTo(String jumpTo) {
    this.jumpTo = jumpTo;
  }

  /**
   * Resets every attribute so that a reused tag starts with none set. An attribute left null is
   * skipped by setAttribute and stays unset on the component.
   */
  public void release() {
    super.release();
    title = null;
    level = null;
    expand = null;
    borderClass = null;
    headerClass = null;
    headerEdgeClass = null;
    collapseId = null;
    jumpTo = null;
  }

  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    setAttribute(component, "title", title);
    setAttribute(component, "level", level);
    setAttribute(component, "expand", expand);
    setAttribute(component, "borderClass", borderClass);
    setAttribute(component, "headerClass", headerClass);
    setAttribute(component, "headerEdgeClass", headerEdgeClass);
    setAttribute(component, "collapseId", collapseId);
    setAttribute(component, "jumpTo", jumpTo);
  }

  /** The component of ims:panel; the nested tags render the body between begin and end. */
  public static class Panel extends UIComponentBase {
    /** The body id of the row being rendered: collapseId hands out a new id on every read. */
    private transient String renderedBodyId;

    public String getFamily() {
      return COMPONENT_TYPE;
    }

    /**
     * Uses collapseId when one is given; otherwise it appends "_body" to the component's client
     * id, so "form:panel1" gives "form:panel1_body".
     */
    private String bodyId(FacesContext context) {
      String id = getString(this, "collapseId");
      return id != null ? id : getClientId(context) + "_body";
    }

    public void encodeBegin(FacesContext context) throws IOException {
      ResponseWriter writer = context.getResponseWriter();
      String bodyId = bodyId(context);
      // Kept for encodeEnd, which must name the same id as the anchor and body row written here.
      renderedBodyId = bodyId;
      boolean jump = isTrue(this, "jumpTo");
      // jumpTo implies open even when expand is false or missing. isTrue accepts only text equal
      // to "true" in any case, so "yes" or "1" count as false.
      boolean open = jump || isTrue(this, "expand");
      String level = getString(this, "level");

      // The named anchor carries the body id, so the location.hash written in encodeEnd lands on
      // this spot just above the panel.
      if (jump) {
        writer.startElement("a", this);
        writer.writeAttribute("name", bodyId, null);
        writer.endElement("a");
      }
      writer.startElement("table", this);
      writer.writeAttribute("width", "100%", null);
      writer.writeAttribute("cellspacing", "0", null);
      writer.writeAttribute("cellpadding", "0", null);
      writeClass(writer, "borderClass");
      writer.startElement("tr", this);
      writer.startElement("td", this);
      writeClass(writer, "headerEdgeClass");
      writer.endElement("td");
      writer.startElement("td", this);
      writer.writeAttribute("width", "100%", null);
      writeClass(writer, "headerClass");
      // The script flips the body row between display none and the default display. It finds the
      // row by the id written on it below, so both must be the same string.
      writer.writeAttribute("onclick", "var b=document.getElementById('" + bodyId
          + "');b.style.display=(b.style.display=='none')?'':'none';", null);
      writer.startElement("span", this);
      // level becomes a class suffix on the title span; for example, level 2 gives panelLevel2.
      // With no level the span has no class.
      if (level != null) {
        writer.writeAttribute("class", "panelLevel" + level, null);
      }
      String title = getString(this, "title");
      if (title != null) {
        writer.writeText(title, null);
      }
      writer.endElement("span");
      writer.endElement("td");
      writer.endElement("tr");
      writer.startElement("tr", this);
      writer.writeAttribute("id", bodyId, null);
      // A closed panel starts hidden through an inline style, which the title's click handler
      // clears.
      if (!open) {
        writer.writeAttribute("style", "display:none", null);
      }
      writer.startElement("td", this);
      // Spans both header columns, the edge cell and the title cell, so the nested content gets
      // the full width.
      writer.writeAttribute("colspan", "2", null);
    }

    public void encodeEnd(FacesContext context) throws IOException {
      ResponseWriter writer = context.getResponseWriter();
      writer.endElement("td");
      writer.endElement("tr");
      writer.endElement("table");
      // jumpTo is evaluated again here. The script sets the page's hash to the stored body id,
      // which scrolls the browser to the anchor written in encodeBegin.
      if (isTrue(this, "jumpTo")) {
        writer.startElement("script", this);
        writer.writeAttribute("type", "text/javascript", null);
        writer.write("location.hash='" + renderedBodyId + "';");
        writer.endElement("script");
      }
    }

    /**
     * Writes a class attribute only when the named attribute resolves to a value.
     */
    private void writeClass(ResponseWriter writer, String name) throws IOException {
      String styleClass = getString(this, name);
      if (styleClass != null) {
        writer.writeAttribute("class", styleClass, null);
      }
    }
  }
}
