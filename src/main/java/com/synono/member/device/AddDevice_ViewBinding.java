/*
 * Copies the views of the AddDevice screen into that activity's fields when constructed, and
 * clears them again in unbind. The constructor looks up each field's view by resource id in the
 * given root view and casts it to the field's declared type. unbind must then be called exactly
 * once, after which the activity no longer holds any of these views. Both methods touch the same
 * set of fields, so a field added to one needs matching handling in the other.
 */
package com.synono.member.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synono.R;

public class AddDevice_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private AddDevice target;

  /**
   * Runs on the UI thread. source is the inflated root that must contain every id below; the
   * lookups happen in order and stop at the first failure.
   */
  @UiThread
  public AddDevice_ViewBinding(AddDevice target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException, quoting the field
    // description string, if the id is absent from source or the view has another type. A layout
    // change that drops any of these ids therefore fails here at startup rather than later.
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.tvMonitor = Utils.findRequiredViewAsType(source, R.id.tv_monitor, "field 'tvMonitor'", TextView.class);
    target.lltUserRelation = Utils.findRequiredViewAsType(source, R.id.llt_user_relation, "field 'lltUserRelation'", LinearLayout.class);
    target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'tvEnter'", TextView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.tvBlueth = Utils.findRequiredViewAsType(source, R.id.tv_blueth, "field 'tvBlueth'", TextView.class);
    target.lltAddType = Utils.findRequiredViewAsType(source, R.id.llt_add_type, "field 'lltAddType'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The bind, rescan and back buttons are typed as TextView, so the layout must supply text
    // views (or subclasses) for these ids.
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", TextView.class);
    target.btnRescan = Utils.findRequiredViewAsType(source, R.id.btn_rescan, "field 'btnRescan'", TextView.class);
    target.btnBackDeviceList = Utils.findRequiredViewAsType(source, R.id.btn_back_device_list, "field 'btnBackDeviceList'", TextView.class);
    target.lltBindSuccess = Utils.findRequiredViewAsType(source, R.id.llt_bind_success, "field 'lltBindSuccess'", LinearLayout.class);
    target.btnBackDeviceList2 = Utils.findRequiredViewAsType(source, R.id.btn_back_device_list2, "field 'btnBackDeviceList2'", TextView.class);
    target.lltBindFail = Utils.findRequiredViewAsType(source, R.id.llt_bind_fail, "field 'lltBindFail'", LinearLayout.class);
    target.lltAutoEnter = Utils.findRequiredViewAsType(source, R.id.llt_auto_enter, "field 'lltAutoEnter'", LinearLayout.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftBackButton = Utils.findRequiredViewAsType(source, R.id.left_back_button, "field 'leftBackButton'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightText2 = Utils.findRequiredViewAsType(source, R.id.right_text2, "field 'rightText2'", TextView.class);
    target.rightImageButton = Utils.findRequiredViewAsType(source, R.id.right_image_button, "field 'rightImageButton'", ImageView.class);
    target.rightImgButton = Utils.findRequiredViewAsType(source, R.id.right_img_button, "field 'rightImgButton'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    // The field name toobarTitle is matched to the id toobar_title as spelled, so renaming either
    // side requires changing this line.
    target.toobarTitle = Utils.findRequiredViewAsType(source, R.id.toobar_title, "field 'toobarTitle'", RelativeLayout.class);
    target.lltEnterContent = Utils.findRequiredViewAsType(source, R.id.llt_enter_content, "field 'lltEnterContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared so the nulling below can still reach the
    // activity.
    AddDevice target = this.target;
    // A second unbind call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view lets the activity outlive its views without keeping the view tree
    // reachable. This list mirrors the constructor one for one.
    target.tvSelf = null;
    target.tvMonitor = null;
    target.lltUserRelation = null;
    target.tvEnter = null;
    target.tvScan = null;
    target.tvBlueth = null;
    target.lltAddType = null;
    target.etCode = null;
    target.etPassword = null;
    target.btnBind = null;
    target.btnRescan = null;
    target.btnBackDeviceList = null;
    target.lltBindSuccess = null;
    target.btnBackDeviceList2 = null;
    target.lltBindFail = null;
    target.lltAutoEnter = null;
    target.leftImage = null;
    target.leftBackButton = null;
    target.titleText = null;
    target.tvMessage = null;
    target.rightText = null;
    target.rightText2 = null;
    target.rightImageButton = null;
    target.rightImgButton = null;
    target.rightLayout = null;
    target.toobarTitle = null;
    target.lltEnterContent = null;
  }
}
