/*
 * Finds every view a Gifzz screen needs inside a source view, checks and casts each to its
 * declared type, and stores it on the activity's fields; unbind then releases them all. The
 * constructor must run before the activity touches these fields, and unbind may be called only
 * once, since a second call throws. Every lookup is required, so a layout that lacks any of these
 * ids, or has a view of another type there, fails during construction rather than later.
 */
package com.dorvitix.gifzzq;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvitix.gifzzq.paishesp.bianjisp.TuyaView;

public class Gifzz_ViewBinding implements Unbinder {
  private Gifzz target;

  /**
   * Convenience form for an activity: it searches the window decor view, so setContentView must
   * have been called first or every lookup fails.
   */
  public Gifzz_ViewBinding(Gifzz target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored before the lookups so unbind can reach it later. If a lookup throws
   * partway, fields already assigned stay set and no binding object is returned.
   */
  public Gifzz_ViewBinding(Gifzz target, View source) {
    this.target = target;

    // Each call passes the id, a description used in the failure message and the expected class.
    // The cast is checked, so a view of another class throws instead of being assigned.
    target.gifzz_rfh = Utils.findRequiredViewAsType(source, R.id.gifzz_rfh, "field 'gifzz_rfh'", RelativeLayout.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_cut_time = Utils.findRequiredViewAsType(source, R.id.rl_cut_time, "field 'rl_cut_time'", RelativeLayout.class);
    // These five ids are bound as LinearLayout; giving any of them another layout type in the XML
    // breaks binding.
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    target.ll_color_b = Utils.findRequiredViewAsType(source, R.id.ll_color_b, "field 'll_color_b'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_view_add = Utils.findRequiredViewAsType(source, R.id.ll_view_add, "field 'll_view_add'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // v_line uses the untyped lookup, so any View class satisfies it and no cast is checked.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // The seek bar and its text label are bound separately; nothing here links their values.
    target.sb_speed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sb_speed'", SeekBar.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.rl_text = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rl_text'", RelativeLayout.class);
    target.rl_expression = Utils.findRequiredViewAsType(source, R.id.rl_expression, "field 'rl_expression'", RelativeLayout.class);
    target.rl_cut_size = Utils.findRequiredViewAsType(source, R.id.rl_cut_size, "field 'rl_cut_size'", RelativeLayout.class);
    target.rl_cut_speed = Utils.findRequiredViewAsType(source, R.id.rl_cut_speed, "field 'rl_cut_speed'", RelativeLayout.class);
    target.rl_edit_text = Utils.findRequiredViewAsType(source, R.id.rl_edit_text, "field 'rl_edit_text'", RelativeLayout.class);
    target.rl_shouhui = Utils.findRequiredViewAsType(source, R.id.rl_shouhui, "field 'rl_shouhui'", RelativeLayout.class);
    target.view_add_xztp = Utils.findRequiredViewAsType(source, R.id.view_add_xztp, "field 'view_add_xztp'", RelativeLayout.class);
    target.view_add_xzsp = Utils.findRequiredViewAsType(source, R.id.view_add_xzsp, "field 'view_add_xzsp'", RelativeLayout.class);
    target.view_add_xzgif = Utils.findRequiredViewAsType(source, R.id.view_add_xzgif, "field 'view_add_xzgif'", RelativeLayout.class);
    target.rl_touch_view = Utils.findRequiredViewAsType(source, R.id.rl_touch_view, "field 'rl_touch_view'", RelativeLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.re_view_kszt = Utils.findRequiredViewAsType(source, R.id.re_view_kszt, "field 're_view_kszt'", RelativeLayout.class);
    target.rl_view_cuttime = Utils.findRequiredViewAsType(source, R.id.rl_view_cuttime, "field 'rl_view_cuttime'", RelativeLayout.class);
    target.rl_view_cutsize = Utils.findRequiredViewAsType(source, R.id.rl_view_cutsize, "field 'rl_view_cutsize'", RelativeLayout.class);
    target.rl_tupian = Utils.findRequiredViewAsType(source, R.id.rl_tupian, "field 'rl_tupian'", RelativeLayout.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.gifzz_dc = Utils.findRequiredViewAsType(source, R.id.gifzz_dc, "field 'gifzz_dc'", RelativeLayout.class);
    target.rl_tuya = Utils.findRequiredViewAsType(source, R.id.rl_tuya, "field 'rl_tuya'", RelativeLayout.class);
    target.gifzz_imview = Utils.findRequiredViewAsType(source, R.id.gifzz_imview, "field 'gifzz_imview'", ImageView.class);
    // tv_video is bound as the project's TuyaView, so the layout must use that class at this id.
    target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TuyaView.class);
    // et_tag is the only EditText bound here.
    target.et_tag = Utils.findRequiredViewAsType(source, R.id.et_tag, "field 'et_tag'", EditText.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // From iv_icon to iv_cut_size_tx the fields come in pairs: an ImageView, then a TextView whose
    // name adds _tx. The _tx fields are therefore text views despite the iv_ prefix.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_icon_tx = Utils.findRequiredViewAsType(source, R.id.iv_icon_tx, "field 'iv_icon_tx'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_add_tx = Utils.findRequiredViewAsType(source, R.id.iv_add_tx, "field 'iv_add_tx'", TextView.class);
    target.iv_pen = Utils.findRequiredViewAsType(source, R.id.iv_pen, "field 'iv_pen'", ImageView.class);
    target.iv_pen_tx = Utils.findRequiredViewAsType(source, R.id.iv_pen_tx, "field 'iv_pen_tx'", TextView.class);
    target.iv_speed = Utils.findRequiredViewAsType(source, R.id.iv_speed, "field 'iv_speed'", ImageView.class);
    target.iv_speed_tx = Utils.findRequiredViewAsType(source, R.id.iv_speed_tx, "field 'iv_speed_tx'", TextView.class);
    target.iv_cut_time = Utils.findRequiredViewAsType(source, R.id.iv_cut_time, "field 'iv_cut_time'", ImageView.class);
    target.iv_cut_time_tx = Utils.findRequiredViewAsType(source, R.id.iv_cut_time_tx, "field 'iv_cut_time_tx'", TextView.class);
    target.iv_cut_size = Utils.findRequiredViewAsType(source, R.id.iv_cut_size, "field 'iv_cut_size'", ImageView.class);
    target.iv_cut_size_tx = Utils.findRequiredViewAsType(source, R.id.iv_cut_size_tx, "field 'iv_cut_size_tx'", TextView.class);
    target.im_view_bfzt = Utils.findRequiredViewAsType(source, R.id.im_view_bfzt, "field 'im_view_bfzt'", ImageView.class);
    target.im_view_xiugai = Utils.findRequiredViewAsType(source, R.id.im_view_xiugai, "field 'im_view_xiugai'", ImageView.class);
    target.te_view_ztime = Utils.findRequiredViewAsType(source, R.id.te_view_ztime, "field 'te_view_ztime'", TextView.class);
    target.tv_hint_delete = Utils.findRequiredViewAsType(source, R.id.tv_hint_delete, "field 'tv_hint_delete'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    // This is the last lookup. Only once it succeeds does the constructor return and the activity
    // hold a complete set of bindings.
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the null check and the clearing act on one reference.
    Gifzz target = this.target;
    // Guards against a second unbind: after the first call, target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are nulled, so the binding drops its activity reference first
    // and any later unbind hits the check above.
    this.target = null;

    // Every field assigned in the constructor is set back to null here, releasing the views;
    // activity code that reads them after unbind sees null. Each new binding added above needs a
    // matching line here.
    target.gifzz_rfh = null;
    target.rl_add = null;
    target.rl_cut_time = null;
    target.ll_color = null;
    target.ll_color_b = null;
    target.ll_progress = null;
    target.ll_view_add = null;
    target.ll_bottom = null;
    target.v_line = null;
    target.sb_speed = null;
    target.tv_speed = null;
    target.rl_text = null;
    target.rl_expression = null;
    target.rl_cut_size = null;
    target.rl_cut_speed = null;
    target.rl_edit_text = null;
    target.rl_shouhui = null;
    target.view_add_xztp = null;
    target.view_add_xzsp = null;
    target.view_add_xzgif = null;
    target.rl_touch_view = null;
    target.rl_bottom = null;
    target.rl_title = null;
    target.re_view_kszt = null;
    target.rl_view_cuttime = null;
    target.rl_view_cutsize = null;
    target.rl_tupian = null;
    target.rl_view = null;
    target.rl_back = null;
    target.gifzz_dc = null;
    target.rl_tuya = null;
    target.gifzz_imview = null;
    // tv_video is nulled like the others; any state held inside the TuyaView itself is not touched
    // here.
    target.tv_video = null;
    target.et_tag = null;
    target.tv_tag = null;
    target.iv_icon = null;
    target.iv_icon_tx = null;
    target.iv_add = null;
    target.iv_add_tx = null;
    target.iv_pen = null;
    target.iv_pen_tx = null;
    target.iv_speed = null;
    target.iv_speed_tx = null;
    target.iv_cut_time = null;
    target.iv_cut_time_tx = null;
    target.iv_cut_size = null;
    target.iv_cut_size_tx = null;
    target.im_view_bfzt = null;
    target.im_view_xiugai = null;
    target.te_view_ztime = null;
    target.tv_hint_delete = null;
    target.tv_close = null;
    // Last field cleared; the method changes nothing else on the activity.
    target.tv_finish = null;
  }
}
