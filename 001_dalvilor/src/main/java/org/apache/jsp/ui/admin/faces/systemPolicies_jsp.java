/*
 * Renders the HTML admin page that lists system policies by driving JSF tag handlers, from the
 * MyFaces tag classes and from custom page, panel and policy components. The service method loads
 * the message bundle as genMsgs, writes the page header, then runs a data table over
 * sessionInfo.sections; for each section row a column picks one of two panel groups by
 * data.subSectionHolder. A plain section gets one level-1 panel with a form holding its policy
 * table, a hidden section id and update/reset buttons. A sub-section holder gets a level-1 panel
 * whose table walks data.subSections, giving each sub-section that is a policy holder a level-2
 * panel with the same form layout over its own policies. Each tag method borrows its handler from
 * a pool field built in _jspInit and hands it back after doEndTag; a true return means a handler
 * asked to skip the rest of the page, and each caller returns true at once.
 */
package org.apache.jsp.ui.admin.faces;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

public final class systemPolicies_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.List _jspx_dependants;

  /**
   * Handler pools, one per tag with one exact set of attributes; sites with the same set share a
   * pool, so the dataTable pool serves all four tables, the column pool all four columns and the
   * graphicImage pool all five spacer images.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_f_loadBundle_var_basename;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ezp_pageHeader_pageTitle_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_dataTable_width_value_var_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_column;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_panelGroup_rendered_nobody;
  /**
   * Used by the two level-1 panels, which set no rendered attribute; the level-2 panel sets
   * rendered and so draws from the separate pool further down.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_h_form;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_message_styleClass_for_nobody;
  /**
   * Shared by the four one-column spacer grids that set only columns and rowClasses; the grid that
   * also sets width, border, cellpadding and cellspacing has its own pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_graphicImage_value_height_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_inputHidden_value_id_nobody;
  /**
   * Serves the update buttons, which carry an action; the reset buttons set type and onclick
   * instead and come from the next pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody;
  /**
   * Differs from the other panel pool only by the rendered attribute, which the level-2
   * sub-section panel needs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody;

  /**
   * Hands back the static dependants list as it stands in the field.
   */
  public java.lang.Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds all sixteen pools from this servlet's config; it has to run before _jspService, because
   * each tag method calls get on one of these fields and a pool left null would throw a
   * NullPointerException on first use.
   */
  public void _jspInit() {
    _jspx_tagPool_f_loadBundle_var_basename = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ezp_pageHeader_pageTitle_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_dataTable_width_value_var_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_column = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_panelGroup_rendered_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_h_form = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_message_styleClass_for_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_graphicImage_value_height_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_inputHidden_value_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the same sixteen pools that _jspInit created, so the handlers they hold get their
   * release calls when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_f_loadBundle_var_basename.release();
    _jspx_tagPool_ezp_pageHeader_pageTitle_nobody.release();
    _jspx_tagPool_t_dataTable_width_value_var_nobody.release();
    _jspx_tagPool_t_column.release();
    _jspx_tagPool_t_panelGroup_rendered_nobody.release();
    _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.release();
    _jspx_tagPool_h_form.release();
    _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.release();
    _jspx_tagPool_t_message_styleClass_for_nobody.release();
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.release();
    _jspx_tagPool_t_graphicImage_value_height_nobody.release();
    _jspx_tagPool_t_inputHidden_value_id_nobody.release();
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.release();
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.release();
    _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody.release();
    _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.release();
  }

  /**
   * Sets up the page context and its writer, then runs the three top-level tags in order: bundle,
   * header, sections table. A true result from any of them ends the request at once; the finally
   * block still frees the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context obtains its writer, so the response goes out as text/html.
      response.setContentType("text/html");
      // Arguments: this servlet, the request and response, no error page URL, a session is wanted,
      // an 8192-character buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // With a session requested above, the page context supplies the current HTTP session here.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can get back the page's own writer even if out was
      // changed.
      _jspx_out = out;

      // Whitespace left between directives in the page text is written as is before the first tag.
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // The bundle has to load first: the header title and the button labels all read from
      // genMsgs, which does not exist until this tag has run.
      if (_jspx_meth_f_loadBundle_0(_jspx_page_context))
        return;
      out.write("\r\n\r\n");
      // The header title is the titlePoliciesSystem entry of the bundle loaded just above.
      if (_jspx_meth_ezp_pageHeader_0(_jspx_page_context))
        return;
      out.write("\r\n\r\n");
      // The sections table produces all the page body; nothing is written after it returns.
      if (_jspx_meth_t_dataTable_0(_jspx_page_context))
        return;
    } catch (Throwable t) {
      // A SkipPageException only signals that output should stop, so it is dropped without
      // clearing the buffer or reporting an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means an unbuffered writer with nothing to clear; otherwise partial
        // output is thrown away before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the exception to the page context, which forwards to an error page or rethrows;
        // there is none here, since null was passed as the error page above.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after a tag asks to skip the page, so the
      // page context is always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Loads the generalMessages bundle into the variable genMsgs. The tag has no body, so only
   * doEndTag decides the result: true when it returns SKIP_PAGE, false otherwise.
   */
  private boolean _jspx_meth_f_loadBundle_0(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  f:loadBundle
    org.apache.myfaces.taglib.core.LoadBundleTag _jspx_th_f_loadBundle_0 = (org.apache.myfaces.taglib.core.LoadBundleTag) _jspx_tagPool_f_loadBundle_var_basename.get(org.apache.myfaces.taglib.core.LoadBundleTag.class);
    _jspx_th_f_loadBundle_0.setPageContext(_jspx_page_context);
    // Top-level tag, so it has no parent handler.
    _jspx_th_f_loadBundle_0.setParent(null);
    // The basename names the bundle resource; var is the name that later #{genMsgs.…} expressions
    // on this page resolve against.
    _jspx_th_f_loadBundle_0.setBasename("generalMessages");
    _jspx_th_f_loadBundle_0.setVar("genMsgs");
    int _jspx_eval_f_loadBundle_0 = _jspx_th_f_loadBundle_0.doStartTag();
    if (_jspx_th_f_loadBundle_0.doEndTag() == Tag.SKIP_PAGE) {
      // The handler goes back to the pool on the skip path as well as on the normal path below, so
      // the pool never loses it when doEndTag returns SKIP_PAGE.
      _jspx_tagPool_f_loadBundle_var_basename.reuse(_jspx_th_f_loadBundle_0);
      return true;
    }
    _jspx_tagPool_f_loadBundle_var_basename.reuse(_jspx_th_f_loadBundle_0);
    return false;
  }

  /**
   * Emits the page header component with a title taken from the message bundle; it returns true
   * only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_ezp_pageHeader_0(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:pageHeader
    dalvilor.ims.ui.components.PageHeaderTag _jspx_th_ezp_pageHeader_0 = (dalvilor.ims.ui.components.PageHeaderTag) _jspx_tagPool_ezp_pageHeader_pageTitle_nobody.get(dalvilor.ims.ui.components.PageHeaderTag.class);
    _jspx_th_ezp_pageHeader_0.setPageContext(_jspx_page_context);
    _jspx_th_ezp_pageHeader_0.setParent(null);
    // The #{…} text is passed to the handler as a string, not evaluated here; it can only resolve
    // because genMsgs was loaded by the earlier tag.
    _jspx_th_ezp_pageHeader_0.setPageTitle("#{genMsgs.titlePoliciesSystem}");
    int _jspx_eval_ezp_pageHeader_0 = _jspx_th_ezp_pageHeader_0.doStartTag();
    if (_jspx_th_ezp_pageHeader_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_pageHeader_pageTitle_nobody.reuse(_jspx_th_ezp_pageHeader_0);
      return true;
    }
    _jspx_tagPool_ezp_pageHeader_pageTitle_nobody.reuse(_jspx_th_ezp_pageHeader_0);
    return false;
  }

  /**
   * Outer table over sessionInfo.sections, exposing each row as data; its one column renders a
   * section either as a plain policy section or as a holder of sub-sections.
   */
  private boolean _jspx_meth_t_dataTable_0(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:dataTable
    org.apache.myfaces.taglib.html.HtmlDataTableTag _jspx_th_t_dataTable_0 = (org.apache.myfaces.taglib.html.HtmlDataTableTag) _jspx_tagPool_t_dataTable_width_value_var_nobody.get(org.apache.myfaces.taglib.html.HtmlDataTableTag.class);
    _jspx_th_t_dataTable_0.setPageContext(_jspx_page_context);
    _jspx_th_t_dataTable_0.setParent(null);
    _jspx_th_t_dataTable_0.setVar("data");
    // Every nested expression that names data reads the current row of this table, for example
    // data.name for the panel title and data.id for the hidden field.
    _jspx_th_t_dataTable_0.setValue("#{sessionInfo.sections}");
    _jspx_th_t_dataTable_0.setWidth("100%");
    int _jspx_eval_t_dataTable_0 = _jspx_th_t_dataTable_0.doStartTag();
    // SKIP_BODY means the body is not written at all; any other result runs it. A result other
    // than EVAL_BODY_INCLUDE, that is a buffered body, first redirects output into a BodyContent
    // owned by the handler.
    if (_jspx_eval_t_dataTable_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_dataTable_0 != BodyTag.EVAL_BODY_INCLUDE) {
        // From here on out writes into the pushed BodyContent, not the response, until the
        // matching popBody below.
        out = _jspx_page_context.pushBody();
        _jspx_th_t_dataTable_0.setBodyContent((BodyContent) out);
        // Called only in the buffered case, after setBodyContent, as the body-tag protocol
        // requires.
        _jspx_th_t_dataTable_0.doInitBody();
      }
      // The body runs at least once and repeats while doAfterBody returns EVAL_BODY_AGAIN; any
      // other value leaves the loop.
      do {
        out.write('\r');
        out.write('\n');
        out.write('\t');
        // A true result from the column means a nested tag asked to skip the page, so this method
        // returns true at once without calling doEndTag.
        if (_jspx_meth_t_column_0(_jspx_th_t_dataTable_0, _jspx_page_context))
          return true;
        out.write('\r');
        out.write('\n');
        int evalDoAfterBody = _jspx_th_t_dataTable_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody is paired with the pushBody above and runs only in that same buffered case,
      // restoring the enclosing writer before doEndTag.
      if (_jspx_eval_t_dataTable_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // The handler goes back to the pool whether or not doEndTag asks to skip the page.
    if (_jspx_th_t_dataTable_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_0);
      return true;
    }
    _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_0);
    return false;
  }

  /**
   * Single column of the sections table. Its body holds two panel groups whose rendered conditions
   * are opposites, so for a boolean data.subSectionHolder exactly one of them renders per row.
   */
  private boolean _jspx_meth_t_column_0(JspTag _jspx_th_t_dataTable_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:column
    org.apache.myfaces.taglib.html.HtmlColumnTag _jspx_th_t_column_0 = (org.apache.myfaces.taglib.html.HtmlColumnTag) _jspx_tagPool_t_column.get(org.apache.myfaces.taglib.html.HtmlColumnTag.class);
    _jspx_th_t_column_0.setPageContext(_jspx_page_context);
    // The parent is the sections table handler, passed down as a JspTag and cast here to Tag.
    _jspx_th_t_column_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_dataTable_0);
    int _jspx_eval_t_column_0 = _jspx_th_t_column_0.doStartTag();
    if (_jspx_eval_t_column_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_column_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_column_0.setBodyContent((BodyContent) out);
        _jspx_th_t_column_0.doInitBody();
      }
      do {
        out.write("\r\n\r\n\t\t");
        out.write("\r\n\t\t");
        // Branch for a section that holds policies directly.
        if (_jspx_meth_t_panelGroup_0(_jspx_th_t_column_0, _jspx_page_context))
          return true;
        out.write("\r\n\r\n\t\t");
        out.write("\r\n\t\t");
        // Branch for a section that holds sub-sections.
        if (_jspx_meth_t_panelGroup_1(_jspx_th_t_column_0, _jspx_page_context))
          return true;
        out.write("\r\n\r\n\t");
        int evalDoAfterBody = _jspx_th_t_column_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_column_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_column_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_column.reuse(_jspx_th_t_column_0);
      return true;
    }
    _jspx_tagPool_t_column.reuse(_jspx_th_t_column_0);
    return false;
  }

  /**
   * Group rendered when data.subSectionHolder is false; it holds the level-1 policy panel and then
   * a five-pixel spacer grid.
   */
  private boolean _jspx_meth_t_panelGroup_0(JspTag _jspx_th_t_column_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGroup
    org.apache.myfaces.taglib.html.HtmlPanelGroupTag _jspx_th_t_panelGroup_0 = (org.apache.myfaces.taglib.html.HtmlPanelGroupTag) _jspx_tagPool_t_panelGroup_rendered_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGroupTag.class);
    _jspx_th_t_panelGroup_0.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGroup_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_0);
    // With data.subSectionHolder false this evaluates to true, so a plain section shows this group
    // and the other group hides.
    _jspx_th_t_panelGroup_0.setRendered("#{not data.subSectionHolder}");
    int _jspx_eval_t_panelGroup_0 = _jspx_th_t_panelGroup_0.doStartTag();
    if (_jspx_eval_t_panelGroup_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGroup_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGroup_0.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGroup_0.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t");
        // The panel comes before the spacer grid, so the gap falls below each section panel.
        if (_jspx_meth_ezp_panel_0(_jspx_th_t_panelGroup_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t");
        if (_jspx_meth_t_panelGrid_1(_jspx_th_t_panelGroup_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t");
        int evalDoAfterBody = _jspx_th_t_panelGroup_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGroup_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGroup_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGroup_rendered_nobody.reuse(_jspx_th_t_panelGroup_0);
      return true;
    }
    _jspx_tagPool_t_panelGroup_rendered_nobody.reuse(_jspx_th_t_panelGroup_0);
    return false;
  }

  /**
   * Level-1 panel for a plain section, titled with data.name; its body is the form with the
   * section's policies.
   */
  private boolean _jspx_meth_ezp_panel_0(JspTag _jspx_th_t_panelGroup_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:panel
    dalvilor.ims.ui.components.PanelTag _jspx_th_ezp_panel_0 = (dalvilor.ims.ui.components.PanelTag) _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.get(dalvilor.ims.ui.components.PanelTag.class);
    _jspx_th_ezp_panel_0.setPageContext(_jspx_page_context);
    _jspx_th_ezp_panel_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGroup_0);
    // Level 1 marks a top-level panel; the sub-section panels further down use level 2.
    _jspx_th_ezp_panel_0.setLevel("1");
    _jspx_th_ezp_panel_0.setHeaderEdgeClass("panelheaderNoCursor");
    // Opens expanded only when there is exactly one section: with sectionSize 1 the expression is
    // true, with 3 it is false and the panel starts collapsed.
    _jspx_th_ezp_panel_0.setExpand("#{sessionInfo.sectionSize eq 1}");
    _jspx_th_ezp_panel_0.setBorderClass("panelborder");
    _jspx_th_ezp_panel_0.setHeaderClass("panelheader");
    // Each of the three panel sites reads its collapse id from this same
    // sessionInfo.nextCollapseId expression.
    _jspx_th_ezp_panel_0.setCollapseId("#{sessionInfo.nextCollapseId}");
    _jspx_th_ezp_panel_0.setTitle("#{data.name}");
    // True only for the section whose id matches sessionInfo.jumpToId; with jumpToId 7, only the
    // panel of the section with id 7 gets jumpTo set.
    _jspx_th_ezp_panel_0.setJumpTo("#{sessionInfo.jumpToId eq data.id}");
    int _jspx_eval_ezp_panel_0 = _jspx_th_ezp_panel_0.doStartTag();
    // This handler's body is not buffered here: when doStartTag is not SKIP_BODY the form is
    // written straight to the current writer, and no body loop runs.
    if (_jspx_eval_ezp_panel_0 != Tag.SKIP_BODY) {
      out.write("\r\n\t            ");
      if (_jspx_meth_h_form_0(_jspx_th_ezp_panel_0, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t");
    }
    if (_jspx_th_ezp_panel_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_0);
      return true;
    }
    _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_0);
    return false;
  }

  /**
   * Form for one plain section. It writes, in order, the policy table, the hidden section id and
   * the update and reset buttons; the buttons work on this form only.
   */
  private boolean _jspx_meth_h_form_0(JspTag _jspx_th_ezp_panel_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:form
    org.apache.myfaces.taglib.html.HtmlFormTag _jspx_th_h_form_0 = (org.apache.myfaces.taglib.html.HtmlFormTag) _jspx_tagPool_h_form.get(org.apache.myfaces.taglib.html.HtmlFormTag.class);
    _jspx_th_h_form_0.setPageContext(_jspx_page_context);
    _jspx_th_h_form_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_ezp_panel_0);
    // The form body is written directly; the handler's start result only decides whether it
    // appears at all.
    int _jspx_eval_h_form_0 = _jspx_th_h_form_0.doStartTag();
    if (_jspx_eval_h_form_0 != Tag.SKIP_BODY) {
      out.write("\r\n\t\t            ");
      if (_jspx_meth_t_dataTable_1(_jspx_th_h_form_0, _jspx_page_context))
        return true;
      out.write("\r\n\t\t            ");
      // The hidden field follows the policy table inside the same form, so the section id is
      // posted together with the policy values.
      if (_jspx_meth_t_inputHidden_0(_jspx_th_h_form_0, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t        ");
      if (_jspx_meth_t_commandButton_0(_jspx_th_h_form_0, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t        ");
      if (_jspx_meth_t_commandButton_1(_jspx_th_h_form_0, _jspx_page_context))
        return true;
      out.write("\r\n\t            ");
    }
    if (_jspx_th_h_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_h_form.reuse(_jspx_th_h_form_0);
      return true;
    }
    _jspx_tagPool_h_form.reuse(_jspx_th_h_form_0);
    return false;
  }

  /**
   * Inner table over data.policies for the current section, exposing each policy as data2; data
   * still names the outer section row.
   */
  private boolean _jspx_meth_t_dataTable_1(JspTag _jspx_th_h_form_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:dataTable
    org.apache.myfaces.taglib.html.HtmlDataTableTag _jspx_th_t_dataTable_1 = (org.apache.myfaces.taglib.html.HtmlDataTableTag) _jspx_tagPool_t_dataTable_width_value_var_nobody.get(org.apache.myfaces.taglib.html.HtmlDataTableTag.class);
    _jspx_th_t_dataTable_1.setPageContext(_jspx_page_context);
    _jspx_th_t_dataTable_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_0);
    // The name data2 is also used by the sub-section table in the other branch; the two never nest
    // inside each other, so they do not clash.
    _jspx_th_t_dataTable_1.setVar("data2");
    _jspx_th_t_dataTable_1.setValue("#{data.policies}");
    _jspx_th_t_dataTable_1.setWidth("100%");
    int _jspx_eval_t_dataTable_1 = _jspx_th_t_dataTable_1.doStartTag();
    if (_jspx_eval_t_dataTable_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_dataTable_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_dataTable_1.setBodyContent((BodyContent) out);
        _jspx_th_t_dataTable_1.doInitBody();
      }
      do {
        out.write("\r\n\t\t                ");
        if (_jspx_meth_t_column_1(_jspx_th_t_dataTable_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t            ");
        int evalDoAfterBody = _jspx_th_t_dataTable_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_dataTable_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_dataTable_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_1);
      return true;
    }
    _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_1);
    return false;
  }

  /**
   * Only column of the policy table: the policy input, then its error message, then a one-pixel
   * spacer grid.
   */
  private boolean _jspx_meth_t_column_1(JspTag _jspx_th_t_dataTable_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:column
    org.apache.myfaces.taglib.html.HtmlColumnTag _jspx_th_t_column_1 = (org.apache.myfaces.taglib.html.HtmlColumnTag) _jspx_tagPool_t_column.get(org.apache.myfaces.taglib.html.HtmlColumnTag.class);
    _jspx_th_t_column_1.setPageContext(_jspx_page_context);
    _jspx_th_t_column_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_dataTable_1);
    int _jspx_eval_t_column_1 = _jspx_th_t_column_1.doStartTag();
    if (_jspx_eval_t_column_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_column_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_column_1.setBodyContent((BodyContent) out);
        _jspx_th_t_column_1.doInitBody();
      }
      do {
        out.write("\r\n\t\t                    ");
        if (_jspx_meth_ezp_policy_0(_jspx_th_t_column_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t        ");
        // The message has to share this column with the policy so that its for attribute finds the
        // thepol component.
        if (_jspx_meth_t_message_0(_jspx_th_t_column_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t        ");
        if (_jspx_meth_t_panelGrid_0(_jspx_th_t_column_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t                ");
        int evalDoAfterBody = _jspx_th_t_column_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_column_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_column_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_column.reuse(_jspx_th_t_column_1);
      return true;
    }
    _jspx_tagPool_t_column.reuse(_jspx_th_t_column_1);
    return false;
  }

  /**
   * Renders one policy input bound to data2.value, with the whole policy object passed as pol.
   */
  private boolean _jspx_meth_ezp_policy_0(JspTag _jspx_th_t_column_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:policy
    dalvilor.ims.ui.components.PolicyTag _jspx_th_ezp_policy_0 = (dalvilor.ims.ui.components.PolicyTag) _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.get(dalvilor.ims.ui.components.PolicyTag.class);
    _jspx_th_ezp_policy_0.setPageContext(_jspx_page_context);
    _jspx_th_ezp_policy_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_1);
    // value is the binding the input writes into; pol gives the component the policy object
    // itself.
    _jspx_th_ezp_policy_0.setValue("#{data2.value}");
    _jspx_th_ezp_policy_0.setPol("#{data2}");
    _jspx_th_ezp_policy_0.setStyleClass("configkeyInput");
    _jspx_th_ezp_policy_0.setHeaderClass("headerWithHelp");
    _jspx_th_ezp_policy_0.setMinorClass("configkeyMinor");
    // The message tag's for attribute names this same id; changing one without the other leaves
    // the error message with no component to report on.
    _jspx_th_ezp_policy_0.setId("thepol");
    int _jspx_eval_ezp_policy_0 = _jspx_th_ezp_policy_0.doStartTag();
    if (_jspx_th_ezp_policy_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.reuse(_jspx_th_ezp_policy_0);
      return true;
    }
    _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.reuse(_jspx_th_ezp_policy_0);
    return false;
  }

  /**
   * Shows validation or conversion messages for the thepol component with the errorMessage style.
   */
  private boolean _jspx_meth_t_message_0(JspTag _jspx_th_t_column_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:message
    org.apache.myfaces.taglib.html.HtmlMessageTag _jspx_th_t_message_0 = (org.apache.myfaces.taglib.html.HtmlMessageTag) _jspx_tagPool_t_message_styleClass_for_nobody.get(org.apache.myfaces.taglib.html.HtmlMessageTag.class);
    _jspx_th_t_message_0.setPageContext(_jspx_page_context);
    _jspx_th_t_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_1);
    _jspx_th_t_message_0.setStyleClass("errorMessage");
    // Matches the id set on the policy tag in this column.
    _jspx_th_t_message_0.setFor("thepol");
    int _jspx_eval_t_message_0 = _jspx_th_t_message_0.doStartTag();
    if (_jspx_th_t_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_message_styleClass_for_nobody.reuse(_jspx_th_t_message_0);
      return true;
    }
    _jspx_tagPool_t_message_styleClass_for_nobody.reuse(_jspx_th_t_message_0);
    return false;
  }

  /**
   * One-column grid whose only content is a one-pixel spacer image, giving a thin gap under each
   * policy row.
   */
  private boolean _jspx_meth_t_panelGrid_0(JspTag _jspx_th_t_column_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGrid
    org.apache.myfaces.taglib.html.HtmlPanelGridTag _jspx_th_t_panelGrid_0 = (org.apache.myfaces.taglib.html.HtmlPanelGridTag) _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGridTag.class);
    _jspx_th_t_panelGrid_0.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGrid_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_1);
    // A single column makes each child its own row, so the one image fills one whitespace row.
    _jspx_th_t_panelGrid_0.setColumns("1");
    _jspx_th_t_panelGrid_0.setRowClasses("whitespace");
    int _jspx_eval_t_panelGrid_0 = _jspx_th_t_panelGrid_0.doStartTag();
    if (_jspx_eval_t_panelGrid_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGrid_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGrid_0.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGrid_0.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t                ");
        if (_jspx_meth_t_graphicImage_0(_jspx_th_t_panelGrid_0, _jspx_page_context))
          return true;
        out.write("\r\n\t                        ");
        int evalDoAfterBody = _jspx_th_t_panelGrid_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGrid_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGrid_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_0);
      return true;
    }
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_0);
    return false;
  }

  /**
   * One-pixel spacer inside the policy-row grid.
   */
  private boolean _jspx_meth_t_graphicImage_0(JspTag _jspx_th_t_panelGrid_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:graphicImage
    org.apache.myfaces.taglib.html.HtmlGraphicImageTag _jspx_th_t_graphicImage_0 = (org.apache.myfaces.taglib.html.HtmlGraphicImageTag) _jspx_tagPool_t_graphicImage_value_height_nobody.get(org.apache.myfaces.taglib.html.HtmlGraphicImageTag.class);
    _jspx_th_t_graphicImage_0.setPageContext(_jspx_page_context);
    _jspx_th_t_graphicImage_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGrid_0);
    _jspx_th_t_graphicImage_0.setValue("/static/images/spc.gif");
    // Height 1 here against 5 for the section spacers: a small gap between policies, a larger one
    // between panels.
    _jspx_th_t_graphicImage_0.setHeight("1");
    int _jspx_eval_t_graphicImage_0 = _jspx_th_t_graphicImage_0.doStartTag();
    if (_jspx_th_t_graphicImage_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_0);
      return true;
    }
    _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_0);
    return false;
  }

  /**
   * Hidden field carrying the current section id, so a submit says which section's policies were
   * sent.
   */
  private boolean _jspx_meth_t_inputHidden_0(JspTag _jspx_th_h_form_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  t:inputHidden
    org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag _jspx_th_t_inputHidden_0 = (org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag) _jspx_tagPool_t_inputHidden_value_id_nobody.get(org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag.class);
    _jspx_th_t_inputHidden_0.setPageContext(_jspx_page_context);
    _jspx_th_t_inputHidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_0);
    // data.id is the id of the section row, not of a policy.
    _jspx_th_t_inputHidden_0.setValue("#{data.id}");
    _jspx_th_t_inputHidden_0.setId("updatedPolicySection");
    // forceId asks the component to render the id updatedPolicySection exactly as given, without
    // naming-container prefixes.
    _jspx_th_t_inputHidden_0.setForceId("true");
    int _jspx_eval_t_inputHidden_0 = _jspx_th_t_inputHidden_0.doStartTag();
    if (_jspx_th_t_inputHidden_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_inputHidden_value_id_nobody.reuse(_jspx_th_t_inputHidden_0);
      return true;
    }
    _jspx_tagPool_t_inputHidden_value_id_nobody.reuse(_jspx_th_t_inputHidden_0);
    return false;
  }

  /**
   * Update button for a plain section; it invokes sessionInfo.updatePoliciesAction and is disabled
   * when the section is read-only.
   */
  private boolean _jspx_meth_t_commandButton_0(JspTag _jspx_th_h_form_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:commandButton
    org.apache.myfaces.taglib.html.HtmlCommandButtonTag _jspx_th_t_commandButton_0 = (org.apache.myfaces.taglib.html.HtmlCommandButtonTag) _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.get(org.apache.myfaces.taglib.html.HtmlCommandButtonTag.class);
    _jspx_th_t_commandButton_0.setPageContext(_jspx_page_context);
    _jspx_th_t_commandButton_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_0);
    // With data.readOnly true the button renders disabled and cannot submit.
    _jspx_th_t_commandButton_0.setDisabled("#{data.readOnly}");
    _jspx_th_t_commandButton_0.setStyleClass("bigButton");
    _jspx_th_t_commandButton_0.setValue("#{genMsgs.updateButton}");
    // The action method is on sessionInfo, the same bean that supplies the sections list.
    _jspx_th_t_commandButton_0.setAction("#{sessionInfo.updatePoliciesAction}");
    int _jspx_eval_t_commandButton_0 = _jspx_th_t_commandButton_0.doStartTag();
    if (_jspx_th_t_commandButton_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.reuse(_jspx_th_t_commandButton_0);
      return true;
    }
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.reuse(_jspx_th_t_commandButton_0);
    return false;
  }

  /**
   * Reset button for a plain section: it resets the form in the browser without a submit and also
   * runs reinitializeAllTables on this form's id.
   */
  private boolean _jspx_meth_t_commandButton_1(JspTag _jspx_th_h_form_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:commandButton
    org.apache.myfaces.taglib.html.HtmlCommandButtonTag _jspx_th_t_commandButton_1 = (org.apache.myfaces.taglib.html.HtmlCommandButtonTag) _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.get(org.apache.myfaces.taglib.html.HtmlCommandButtonTag.class);
    _jspx_th_t_commandButton_1.setPageContext(_jspx_page_context);
    _jspx_th_t_commandButton_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_0);
    _jspx_th_t_commandButton_1.setDisabled("#{data.readOnly}");
    _jspx_th_t_commandButton_1.setStyleClass("bigButton");
    _jspx_th_t_commandButton_1.setValue("#{genMsgs.resetButton}");
    // Type reset makes it an HTML reset button, so clicking it does not post the form.
    _jspx_th_t_commandButton_1.setType("reset");
    // The script receives the id of the button's own form, through this.form.id.
    _jspx_th_t_commandButton_1.setOnclick("reinitializeAllTables(this.form.id);");
    int _jspx_eval_t_commandButton_1 = _jspx_th_t_commandButton_1.doStartTag();
    if (_jspx_th_t_commandButton_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.reuse(_jspx_th_t_commandButton_1);
      return true;
    }
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.reuse(_jspx_th_t_commandButton_1);
    return false;
  }

  /**
   * One-column grid holding a five-pixel spacer, placed after the level-1 section panel.
   */
  private boolean _jspx_meth_t_panelGrid_1(JspTag _jspx_th_t_panelGroup_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGrid
    org.apache.myfaces.taglib.html.HtmlPanelGridTag _jspx_th_t_panelGrid_1 = (org.apache.myfaces.taglib.html.HtmlPanelGridTag) _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGridTag.class);
    _jspx_th_t_panelGrid_1.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGrid_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGroup_0);
    _jspx_th_t_panelGrid_1.setColumns("1");
    _jspx_th_t_panelGrid_1.setRowClasses("whitespace");
    int _jspx_eval_t_panelGrid_1 = _jspx_th_t_panelGrid_1.doStartTag();
    if (_jspx_eval_t_panelGrid_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGrid_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGrid_1.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGrid_1.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t    ");
        if (_jspx_meth_t_graphicImage_1(_jspx_th_t_panelGrid_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t");
        int evalDoAfterBody = _jspx_th_t_panelGrid_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGrid_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGrid_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_1);
      return true;
    }
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_1);
    return false;
  }

  /**
   * Five-pixel spacer that separates one plain section panel from the next row.
   */
  private boolean _jspx_meth_t_graphicImage_1(JspTag _jspx_th_t_panelGrid_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:graphicImage
    org.apache.myfaces.taglib.html.HtmlGraphicImageTag _jspx_th_t_graphicImage_1 = (org.apache.myfaces.taglib.html.HtmlGraphicImageTag) _jspx_tagPool_t_graphicImage_value_height_nobody.get(org.apache.myfaces.taglib.html.HtmlGraphicImageTag.class);
    _jspx_th_t_graphicImage_1.setPageContext(_jspx_page_context);
    _jspx_th_t_graphicImage_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGrid_1);
    _jspx_th_t_graphicImage_1.setValue("/static/images/spc.gif");
    _jspx_th_t_graphicImage_1.setHeight("5");
    int _jspx_eval_t_graphicImage_1 = _jspx_th_t_graphicImage_1.doStartTag();
    if (_jspx_th_t_graphicImage_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_1);
      return true;
    }
    _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_1);
    return false;
  }

  /**
   * Group rendered when data.subSectionHolder is true; it holds a level-1 panel listing the
   * sub-sections and then a five-pixel spacer grid.
   */
  private boolean _jspx_meth_t_panelGroup_1(JspTag _jspx_th_t_column_0, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGroup
    org.apache.myfaces.taglib.html.HtmlPanelGroupTag _jspx_th_t_panelGroup_1 = (org.apache.myfaces.taglib.html.HtmlPanelGroupTag) _jspx_tagPool_t_panelGroup_rendered_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGroupTag.class);
    _jspx_th_t_panelGroup_1.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGroup_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_0);
    // The opposite of the other group's condition, so a holder section renders this group and
    // hides the plain one.
    _jspx_th_t_panelGroup_1.setRendered("#{data.subSectionHolder}");
    int _jspx_eval_t_panelGroup_1 = _jspx_th_t_panelGroup_1.doStartTag();
    if (_jspx_eval_t_panelGroup_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGroup_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGroup_1.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGroup_1.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t");
        if (_jspx_meth_ezp_panel_1(_jspx_th_t_panelGroup_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t");
        if (_jspx_meth_t_panelGrid_4(_jspx_th_t_panelGroup_1, _jspx_page_context))
          return true;
        out.write("\r\n\t    ");
        int evalDoAfterBody = _jspx_th_t_panelGroup_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGroup_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGroup_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGroup_rendered_nobody.reuse(_jspx_th_t_panelGroup_1);
      return true;
    }
    _jspx_tagPool_t_panelGroup_rendered_nobody.reuse(_jspx_th_t_panelGroup_1);
    return false;
  }

  /**
   * Level-1 panel for a section that holds sub-sections; its body is a table of those
   * sub-sections, not a form.
   */
  private boolean _jspx_meth_ezp_panel_1(JspTag _jspx_th_t_panelGroup_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:panel
    dalvilor.ims.ui.components.PanelTag _jspx_th_ezp_panel_1 = (dalvilor.ims.ui.components.PanelTag) _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.get(dalvilor.ims.ui.components.PanelTag.class);
    _jspx_th_ezp_panel_1.setPageContext(_jspx_page_context);
    _jspx_th_ezp_panel_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGroup_1);
    _jspx_th_ezp_panel_1.setLevel("1");
    _jspx_th_ezp_panel_1.setHeaderEdgeClass("panelheaderNoCursor");
    // Fixed to false, so a holder panel always starts collapsed, unlike the plain section panel,
    // which opens when there is one section.
    _jspx_th_ezp_panel_1.setExpand("false");
    _jspx_th_ezp_panel_1.setBorderClass("panelborder");
    _jspx_th_ezp_panel_1.setHeaderClass("panelheader");
    _jspx_th_ezp_panel_1.setCollapseId("#{sessionInfo.nextCollapseId}");
    _jspx_th_ezp_panel_1.setTitle("#{data.name}");
    // jumpTo is true when sessionInfo.jumpToId equals this holder section's id.
    _jspx_th_ezp_panel_1.setJumpTo("#{sessionInfo.jumpToId eq data.id}");
    int _jspx_eval_ezp_panel_1 = _jspx_th_ezp_panel_1.doStartTag();
    // As with the other panels, the body is written without buffering when the start tag does not
    // skip it.
    if (_jspx_eval_ezp_panel_1 != Tag.SKIP_BODY) {
      out.write("\r\n\t            ");
      if (_jspx_meth_t_dataTable_2(_jspx_th_ezp_panel_1, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t");
    }
    if (_jspx_th_ezp_panel_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_1);
      return true;
    }
    _jspx_tagPool_ezp_panel_title_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_1);
    return false;
  }

  /**
   * Table over data.subSections, exposing each sub-section as data2 while data stays the holder
   * section.
   */
  private boolean _jspx_meth_t_dataTable_2(JspTag _jspx_th_ezp_panel_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:dataTable
    org.apache.myfaces.taglib.html.HtmlDataTableTag _jspx_th_t_dataTable_2 = (org.apache.myfaces.taglib.html.HtmlDataTableTag) _jspx_tagPool_t_dataTable_width_value_var_nobody.get(org.apache.myfaces.taglib.html.HtmlDataTableTag.class);
    _jspx_th_t_dataTable_2.setPageContext(_jspx_page_context);
    _jspx_th_t_dataTable_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_ezp_panel_1);
    _jspx_th_t_dataTable_2.setVar("data2");
    _jspx_th_t_dataTable_2.setWidth("100%");
    // The value is set after width here; the order of setters has no effect on the result, since
    // all are applied before doStartTag.
    _jspx_th_t_dataTable_2.setValue("#{data.subSections}");
    int _jspx_eval_t_dataTable_2 = _jspx_th_t_dataTable_2.doStartTag();
    if (_jspx_eval_t_dataTable_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_dataTable_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_dataTable_2.setBodyContent((BodyContent) out);
        _jspx_th_t_dataTable_2.doInitBody();
      }
      do {
        out.write("\r\n\t                ");
        if (_jspx_meth_t_column_2(_jspx_th_t_dataTable_2, _jspx_page_context))
          return true;
        out.write("\r\n\t            ");
        int evalDoAfterBody = _jspx_th_t_dataTable_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_dataTable_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_dataTable_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_2);
      return true;
    }
    _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_2);
    return false;
  }

  /**
   * Only column of the sub-section table: a five-pixel spacer grid first, then the level-2 panel
   * of the sub-section.
   */
  private boolean _jspx_meth_t_column_2(JspTag _jspx_th_t_dataTable_2, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:column
    org.apache.myfaces.taglib.html.HtmlColumnTag _jspx_th_t_column_2 = (org.apache.myfaces.taglib.html.HtmlColumnTag) _jspx_tagPool_t_column.get(org.apache.myfaces.taglib.html.HtmlColumnTag.class);
    _jspx_th_t_column_2.setPageContext(_jspx_page_context);
    _jspx_th_t_column_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_dataTable_2);
    int _jspx_eval_t_column_2 = _jspx_th_t_column_2.doStartTag();
    if (_jspx_eval_t_column_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_column_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_column_2.setBodyContent((BodyContent) out);
        _jspx_th_t_column_2.doInitBody();
      }
      do {
        out.write("\r\n\r\n\t\t\t\t        ");
        // The spacer is written before the panel, so the gap falls above each sub-section.
        if (_jspx_meth_t_panelGrid_2(_jspx_th_t_column_2, _jspx_page_context))
          return true;
        out.write("\r\n\r\n\t\t                ");
        // The level-2 panel itself decides through its rendered attribute whether anything is
        // shown for this sub-section.
        if (_jspx_meth_ezp_panel_2(_jspx_th_t_column_2, _jspx_page_context))
          return true;
        out.write("\r\n\r\n\t                ");
        int evalDoAfterBody = _jspx_th_t_column_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_column_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_column_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_column.reuse(_jspx_th_t_column_2);
      return true;
    }
    _jspx_tagPool_t_column.reuse(_jspx_th_t_column_2);
    return false;
  }

  /**
   * Full-width spacer grid with no border, padding or spacing, placed above each sub-section
   * panel.
   */
  private boolean _jspx_meth_t_panelGrid_2(JspTag _jspx_th_t_column_2, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGrid
    org.apache.myfaces.taglib.html.HtmlPanelGridTag _jspx_th_t_panelGrid_2 = (org.apache.myfaces.taglib.html.HtmlPanelGridTag) _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGridTag.class);
    _jspx_th_t_panelGrid_2.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGrid_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_2);
    _jspx_th_t_panelGrid_2.setColumns("1");
    // Border, padding and spacing are all 0, so the grid adds nothing but the image height.
    _jspx_th_t_panelGrid_2.setBorder("0");
    _jspx_th_t_panelGrid_2.setCellpadding("0");
    _jspx_th_t_panelGrid_2.setCellspacing("0");
    _jspx_th_t_panelGrid_2.setWidth("100%");
    _jspx_th_t_panelGrid_2.setRowClasses("whitespace");
    int _jspx_eval_t_panelGrid_2 = _jspx_th_t_panelGrid_2.doStartTag();
    if (_jspx_eval_t_panelGrid_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGrid_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGrid_2.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGrid_2.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t    ");
        if (_jspx_meth_t_graphicImage_2(_jspx_th_t_panelGrid_2, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t    ");
        int evalDoAfterBody = _jspx_th_t_panelGrid_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGrid_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGrid_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody.reuse(_jspx_th_t_panelGrid_2);
      return true;
    }
    _jspx_tagPool_t_panelGrid_width_rowClasses_columns_cellspacing_cellpadding_border_nobody.reuse(_jspx_th_t_panelGrid_2);
    return false;
  }

  /**
   * Five-pixel spacer above each sub-section panel.
   */
  private boolean _jspx_meth_t_graphicImage_2(JspTag _jspx_th_t_panelGrid_2, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:graphicImage
    org.apache.myfaces.taglib.html.HtmlGraphicImageTag _jspx_th_t_graphicImage_2 = (org.apache.myfaces.taglib.html.HtmlGraphicImageTag) _jspx_tagPool_t_graphicImage_value_height_nobody.get(org.apache.myfaces.taglib.html.HtmlGraphicImageTag.class);
    _jspx_th_t_graphicImage_2.setPageContext(_jspx_page_context);
    _jspx_th_t_graphicImage_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGrid_2);
    _jspx_th_t_graphicImage_2.setValue("/static/images/spc.gif");
    _jspx_th_t_graphicImage_2.setHeight("5");
    int _jspx_eval_t_graphicImage_2 = _jspx_th_t_graphicImage_2.doStartTag();
    if (_jspx_th_t_graphicImage_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_2);
      return true;
    }
    _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_2);
    return false;
  }

  /**
   * Level-2 panel for one sub-section, titled with data2.name and holding that sub-section's
   * policy form. It comes from the pool that includes the rendered attribute.
   */
  private boolean _jspx_meth_ezp_panel_2(JspTag _jspx_th_t_column_2, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:panel
    dalvilor.ims.ui.components.PanelTag _jspx_th_ezp_panel_2 = (dalvilor.ims.ui.components.PanelTag) _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.get(dalvilor.ims.ui.components.PanelTag.class);
    _jspx_th_ezp_panel_2.setPageContext(_jspx_page_context);
    _jspx_th_ezp_panel_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_2);
    // Level 2 nests this panel under the level-1 holder panel.
    _jspx_th_ezp_panel_2.setLevel("2");
    _jspx_th_ezp_panel_2.setHeaderEdgeClass("panelheaderNoCursor");
    _jspx_th_ezp_panel_2.setExpand("false");
    _jspx_th_ezp_panel_2.setBorderClass("panelborder");
    _jspx_th_ezp_panel_2.setHeaderClass("panelheader");
    _jspx_th_ezp_panel_2.setCollapseId("#{sessionInfo.nextCollapseId}");
    _jspx_th_ezp_panel_2.setTitle("#{data2.name}");
    // Compared against data2.id, so a jump can target a single sub-section, not just its holder.
    _jspx_th_ezp_panel_2.setJumpTo("#{sessionInfo.jumpToId eq data2.id}");
    // Rendered only when the sub-section holds policies; otherwise only the spacer above appears
    // for that row.
    _jspx_th_ezp_panel_2.setRendered("#{data2.policyHolder}");
    int _jspx_eval_ezp_panel_2 = _jspx_th_ezp_panel_2.doStartTag();
    if (_jspx_eval_ezp_panel_2 != Tag.SKIP_BODY) {
      out.write("\r\n\t\t\t\t            ");
      if (_jspx_meth_h_form_1(_jspx_th_ezp_panel_2, _jspx_page_context))
        return true;
      out.write("\r\n\t\t                ");
    }
    if (_jspx_th_ezp_panel_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_2);
      return true;
    }
    _jspx_tagPool_ezp_panel_title_rendered_level_expand_borderClass_headerClass_headerEdgeClass_collapseId_jumpTo_nobody.reuse(_jspx_th_ezp_panel_2);
    return false;
  }

  /**
   * Form for one sub-section, with the same layout as the plain section form: policy table, hidden
   * id, update and reset buttons, all bound through data2.
   */
  private boolean _jspx_meth_h_form_1(JspTag _jspx_th_ezp_panel_2, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:form
    org.apache.myfaces.taglib.html.HtmlFormTag _jspx_th_h_form_1 = (org.apache.myfaces.taglib.html.HtmlFormTag) _jspx_tagPool_h_form.get(org.apache.myfaces.taglib.html.HtmlFormTag.class);
    _jspx_th_h_form_1.setPageContext(_jspx_page_context);
    _jspx_th_h_form_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_ezp_panel_2);
    int _jspx_eval_h_form_1 = _jspx_th_h_form_1.doStartTag();
    if (_jspx_eval_h_form_1 != Tag.SKIP_BODY) {
      out.write("\r\n\t\t\t\t\t            ");
      if (_jspx_meth_t_dataTable_3(_jspx_th_h_form_1, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t\t\t            ");
      if (_jspx_meth_t_inputHidden_1(_jspx_th_h_form_1, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t\t\t\t        ");
      if (_jspx_meth_t_commandButton_2(_jspx_th_h_form_1, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t\t\t\t        ");
      if (_jspx_meth_t_commandButton_3(_jspx_th_h_form_1, _jspx_page_context))
        return true;
      out.write("\r\n\t\t\t\t            ");
    }
    if (_jspx_th_h_form_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_h_form.reuse(_jspx_th_h_form_1);
      return true;
    }
    _jspx_tagPool_h_form.reuse(_jspx_th_h_form_1);
    return false;
  }

  /**
   * Table over data2.policies, exposing each policy of the sub-section as data3.
   */
  private boolean _jspx_meth_t_dataTable_3(JspTag _jspx_th_h_form_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:dataTable
    org.apache.myfaces.taglib.html.HtmlDataTableTag _jspx_th_t_dataTable_3 = (org.apache.myfaces.taglib.html.HtmlDataTableTag) _jspx_tagPool_t_dataTable_width_value_var_nobody.get(org.apache.myfaces.taglib.html.HtmlDataTableTag.class);
    _jspx_th_t_dataTable_3.setPageContext(_jspx_page_context);
    _jspx_th_t_dataTable_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_1);
    _jspx_th_t_dataTable_3.setVar("data3");
    _jspx_th_t_dataTable_3.setValue("#{data2.policies}");
    _jspx_th_t_dataTable_3.setWidth("100%");
    int _jspx_eval_t_dataTable_3 = _jspx_th_t_dataTable_3.doStartTag();
    if (_jspx_eval_t_dataTable_3 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_dataTable_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_dataTable_3.setBodyContent((BodyContent) out);
        _jspx_th_t_dataTable_3.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t                ");
        if (_jspx_meth_t_column_3(_jspx_th_t_dataTable_3, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t            ");
        int evalDoAfterBody = _jspx_th_t_dataTable_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_dataTable_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_dataTable_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_3);
      return true;
    }
    _jspx_tagPool_t_dataTable_width_value_var_nobody.reuse(_jspx_th_t_dataTable_3);
    return false;
  }

  /**
   * Only column of the sub-section policy table: the policy input, its message and a one-pixel
   * spacer grid.
   */
  private boolean _jspx_meth_t_column_3(JspTag _jspx_th_t_dataTable_3, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:column
    org.apache.myfaces.taglib.html.HtmlColumnTag _jspx_th_t_column_3 = (org.apache.myfaces.taglib.html.HtmlColumnTag) _jspx_tagPool_t_column.get(org.apache.myfaces.taglib.html.HtmlColumnTag.class);
    _jspx_th_t_column_3.setPageContext(_jspx_page_context);
    _jspx_th_t_column_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_dataTable_3);
    int _jspx_eval_t_column_3 = _jspx_th_t_column_3.doStartTag();
    if (_jspx_eval_t_column_3 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_column_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_column_3.setBodyContent((BodyContent) out);
        _jspx_th_t_column_3.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t                    ");
        if (_jspx_meth_ezp_policy_1(_jspx_th_t_column_3, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t        ");
        // As in the plain section column, the message sits next to the policy so that for finds
        // thepol.
        if (_jspx_meth_t_message_1(_jspx_th_t_column_3, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t        ");
        if (_jspx_meth_t_panelGrid_3(_jspx_th_t_column_3, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t                ");
        int evalDoAfterBody = _jspx_th_t_column_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_column_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_column_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_column.reuse(_jspx_th_t_column_3);
      return true;
    }
    _jspx_tagPool_t_column.reuse(_jspx_th_t_column_3);
    return false;
  }

  /**
   * Policy input for one sub-section policy, bound to data3.value, with the policy object passed
   * as pol.
   */
  private boolean _jspx_meth_ezp_policy_1(JspTag _jspx_th_t_column_3, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ims:policy
    dalvilor.ims.ui.components.PolicyTag _jspx_th_ezp_policy_1 = (dalvilor.ims.ui.components.PolicyTag) _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.get(dalvilor.ims.ui.components.PolicyTag.class);
    _jspx_th_ezp_policy_1.setPageContext(_jspx_page_context);
    _jspx_th_ezp_policy_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_3);
    _jspx_th_ezp_policy_1.setValue("#{data3.value}");
    _jspx_th_ezp_policy_1.setPol("#{data3}");
    _jspx_th_ezp_policy_1.setStyleClass("configkeyInput");
    _jspx_th_ezp_policy_1.setHeaderClass("headerWithHelp");
    _jspx_th_ezp_policy_1.setMinorClass("configkeyMinor");
    // Same id as the plain section policy tag, and the same pairing with the message tag's for
    // attribute.
    _jspx_th_ezp_policy_1.setId("thepol");
    int _jspx_eval_ezp_policy_1 = _jspx_th_ezp_policy_1.doStartTag();
    if (_jspx_th_ezp_policy_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.reuse(_jspx_th_ezp_policy_1);
      return true;
    }
    _jspx_tagPool_ezp_policy_styleClass_pol_minorClass_id_headerClass_value_nobody.reuse(_jspx_th_ezp_policy_1);
    return false;
  }

  /**
   * Shows messages for the thepol component of the sub-section policy row.
   */
  private boolean _jspx_meth_t_message_1(JspTag _jspx_th_t_column_3, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:message
    org.apache.myfaces.taglib.html.HtmlMessageTag _jspx_th_t_message_1 = (org.apache.myfaces.taglib.html.HtmlMessageTag) _jspx_tagPool_t_message_styleClass_for_nobody.get(org.apache.myfaces.taglib.html.HtmlMessageTag.class);
    _jspx_th_t_message_1.setPageContext(_jspx_page_context);
    _jspx_th_t_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_3);
    _jspx_th_t_message_1.setStyleClass("errorMessage");
    _jspx_th_t_message_1.setFor("thepol");
    int _jspx_eval_t_message_1 = _jspx_th_t_message_1.doStartTag();
    if (_jspx_th_t_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_message_styleClass_for_nobody.reuse(_jspx_th_t_message_1);
      return true;
    }
    _jspx_tagPool_t_message_styleClass_for_nobody.reuse(_jspx_th_t_message_1);
    return false;
  }

  /**
   * One-column grid holding a one-pixel spacer under each sub-section policy row.
   */
  private boolean _jspx_meth_t_panelGrid_3(JspTag _jspx_th_t_column_3, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGrid
    org.apache.myfaces.taglib.html.HtmlPanelGridTag _jspx_th_t_panelGrid_3 = (org.apache.myfaces.taglib.html.HtmlPanelGridTag) _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGridTag.class);
    _jspx_th_t_panelGrid_3.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGrid_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_column_3);
    _jspx_th_t_panelGrid_3.setColumns("1");
    _jspx_th_t_panelGrid_3.setRowClasses("whitespace");
    int _jspx_eval_t_panelGrid_3 = _jspx_th_t_panelGrid_3.doStartTag();
    if (_jspx_eval_t_panelGrid_3 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGrid_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGrid_3.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGrid_3.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t                ");
        if (_jspx_meth_t_graphicImage_3(_jspx_th_t_panelGrid_3, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t                        ");
        int evalDoAfterBody = _jspx_th_t_panelGrid_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGrid_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGrid_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_3);
      return true;
    }
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_3);
    return false;
  }

  /**
   * One-pixel spacer inside the sub-section policy grid.
   */
  private boolean _jspx_meth_t_graphicImage_3(JspTag _jspx_th_t_panelGrid_3, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:graphicImage
    org.apache.myfaces.taglib.html.HtmlGraphicImageTag _jspx_th_t_graphicImage_3 = (org.apache.myfaces.taglib.html.HtmlGraphicImageTag) _jspx_tagPool_t_graphicImage_value_height_nobody.get(org.apache.myfaces.taglib.html.HtmlGraphicImageTag.class);
    _jspx_th_t_graphicImage_3.setPageContext(_jspx_page_context);
    _jspx_th_t_graphicImage_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGrid_3);
    _jspx_th_t_graphicImage_3.setValue("/static/images/spc.gif");
    _jspx_th_t_graphicImage_3.setHeight("1");
    int _jspx_eval_t_graphicImage_3 = _jspx_th_t_graphicImage_3.doStartTag();
    if (_jspx_th_t_graphicImage_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_3);
      return true;
    }
    _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_3);
    return false;
  }

  /**
   * Hidden field posting the sub-section id, data2.id, under the same forced id used by the plain
   * section form.
   */
  private boolean _jspx_meth_t_inputHidden_1(JspTag _jspx_th_h_form_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  t:inputHidden
    org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag _jspx_th_t_inputHidden_1 = (org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag) _jspx_tagPool_t_inputHidden_value_id_nobody.get(org.apache.myfaces.taglib.html.ext.HtmlInputHiddenTag.class);
    _jspx_th_t_inputHidden_1.setPageContext(_jspx_page_context);
    _jspx_th_t_inputHidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_1);
    // For a sub-section the posted id is the sub-section's own, not the holder section's data.id.
    _jspx_th_t_inputHidden_1.setValue("#{data2.id}");
    _jspx_th_t_inputHidden_1.setId("updatedPolicySection");
    _jspx_th_t_inputHidden_1.setForceId("true");
    int _jspx_eval_t_inputHidden_1 = _jspx_th_t_inputHidden_1.doStartTag();
    if (_jspx_th_t_inputHidden_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_inputHidden_value_id_nobody.reuse(_jspx_th_t_inputHidden_1);
      return true;
    }
    _jspx_tagPool_t_inputHidden_value_id_nobody.reuse(_jspx_th_t_inputHidden_1);
    return false;
  }

  /**
   * Update button for a sub-section form, calling the same sessionInfo.updatePoliciesAction as the
   * plain section button.
   */
  private boolean _jspx_meth_t_commandButton_2(JspTag _jspx_th_h_form_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:commandButton
    org.apache.myfaces.taglib.html.HtmlCommandButtonTag _jspx_th_t_commandButton_2 = (org.apache.myfaces.taglib.html.HtmlCommandButtonTag) _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.get(org.apache.myfaces.taglib.html.HtmlCommandButtonTag.class);
    _jspx_th_t_commandButton_2.setPageContext(_jspx_page_context);
    _jspx_th_t_commandButton_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_1);
    // Disabled when the sub-section itself is read-only, read through data2.readOnly.
    _jspx_th_t_commandButton_2.setDisabled("#{data2.readOnly}");
    _jspx_th_t_commandButton_2.setStyleClass("bigButton");
    _jspx_th_t_commandButton_2.setValue("#{genMsgs.updateButton}");
    _jspx_th_t_commandButton_2.setAction("#{sessionInfo.updatePoliciesAction}");
    int _jspx_eval_t_commandButton_2 = _jspx_th_t_commandButton_2.doStartTag();
    if (_jspx_th_t_commandButton_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.reuse(_jspx_th_t_commandButton_2);
      return true;
    }
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_action_nobody.reuse(_jspx_th_t_commandButton_2);
    return false;
  }

  /**
   * Reset button for a sub-section form: it resets in the browser and runs reinitializeAllTables
   * on the form's id.
   */
  private boolean _jspx_meth_t_commandButton_3(JspTag _jspx_th_h_form_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:commandButton
    org.apache.myfaces.taglib.html.HtmlCommandButtonTag _jspx_th_t_commandButton_3 = (org.apache.myfaces.taglib.html.HtmlCommandButtonTag) _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.get(org.apache.myfaces.taglib.html.HtmlCommandButtonTag.class);
    _jspx_th_t_commandButton_3.setPageContext(_jspx_page_context);
    _jspx_th_t_commandButton_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_h_form_1);
    // Follows the sub-section's readOnly flag, like the update button beside it.
    _jspx_th_t_commandButton_3.setDisabled("#{data2.readOnly}");
    _jspx_th_t_commandButton_3.setStyleClass("bigButton");
    _jspx_th_t_commandButton_3.setValue("#{genMsgs.resetButton}");
    _jspx_th_t_commandButton_3.setType("reset");
    _jspx_th_t_commandButton_3.setOnclick("reinitializeAllTables(this.form.id);");
    int _jspx_eval_t_commandButton_3 = _jspx_th_t_commandButton_3.doStartTag();
    if (_jspx_th_t_commandButton_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.reuse(_jspx_th_t_commandButton_3);
      return true;
    }
    _jspx_tagPool_t_commandButton_value_styleClass_disabled_type_onclick_nobody.reuse(_jspx_th_t_commandButton_3);
    return false;
  }

  /**
   * One-column grid holding a five-pixel spacer, placed after the holder section's level-1 panel.
   */
  private boolean _jspx_meth_t_panelGrid_4(JspTag _jspx_th_t_panelGroup_1, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:panelGrid
    org.apache.myfaces.taglib.html.HtmlPanelGridTag _jspx_th_t_panelGrid_4 = (org.apache.myfaces.taglib.html.HtmlPanelGridTag) _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.get(org.apache.myfaces.taglib.html.HtmlPanelGridTag.class);
    _jspx_th_t_panelGrid_4.setPageContext(_jspx_page_context);
    _jspx_th_t_panelGrid_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGroup_1);
    _jspx_th_t_panelGrid_4.setColumns("1");
    _jspx_th_t_panelGrid_4.setRowClasses("whitespace");
    int _jspx_eval_t_panelGrid_4 = _jspx_th_t_panelGrid_4.doStartTag();
    if (_jspx_eval_t_panelGrid_4 != Tag.SKIP_BODY) {
      if (_jspx_eval_t_panelGrid_4 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_t_panelGrid_4.setBodyContent((BodyContent) out);
        _jspx_th_t_panelGrid_4.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t    ");
        if (_jspx_meth_t_graphicImage_4(_jspx_th_t_panelGrid_4, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t");
        int evalDoAfterBody = _jspx_th_t_panelGrid_4.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_t_panelGrid_4 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_t_panelGrid_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_4);
      return true;
    }
    _jspx_tagPool_t_panelGrid_rowClasses_columns_nobody.reuse(_jspx_th_t_panelGrid_4);
    return false;
  }

  /**
   * Five-pixel spacer that separates a holder section panel from the next section row.
   */
  private boolean _jspx_meth_t_graphicImage_4(JspTag _jspx_th_t_panelGrid_4, PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  h:graphicImage
    org.apache.myfaces.taglib.html.HtmlGraphicImageTag _jspx_th_t_graphicImage_4 = (org.apache.myfaces.taglib.html.HtmlGraphicImageTag) _jspx_tagPool_t_graphicImage_value_height_nobody.get(org.apache.myfaces.taglib.html.HtmlGraphicImageTag.class);
    _jspx_th_t_graphicImage_4.setPageContext(_jspx_page_context);
    _jspx_th_t_graphicImage_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_t_panelGrid_4);
    _jspx_th_t_graphicImage_4.setValue("/static/images/spc.gif");
    _jspx_th_t_graphicImage_4.setHeight("5");
    int _jspx_eval_t_graphicImage_4 = _jspx_th_t_graphicImage_4.doStartTag();
    if (_jspx_th_t_graphicImage_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_4);
      return true;
    }
    _jspx_tagPool_t_graphicImage_value_height_nobody.reuse(_jspx_th_t_graphicImage_4);
    return false;
  }
}
