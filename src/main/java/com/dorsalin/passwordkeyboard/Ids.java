/*
 * Maps view names to integer ids that PasswordView and KeyboardAdapter pass to findViewById to
 * pull widgets out of inflated layouts. Each constant is a compile-time int, so callers embed the
 * value itself. If a value matches no view in the inflated layout, findViewById returns null and
 * the method calls that follow in those classes throw NullPointerException. All values here share
 * the upper half 0x7f0c, and the later entries are not in value order.
 */
package com.dorsalin.passwordkeyboard;

public final class Ids {

	public static final int action0 = 0x7f0c00f5;

	public static final int action_bar = 0x7f0c006a;

	public static final int action_bar_activity_content = 0x7f0c0000;

	public static final int action_bar_container = 0x7f0c0069;

	public static final int action_bar_root = 0x7f0c0065;

	public static final int action_bar_spinner = 0x7f0c0001;

	public static final int action_bar_subtitle = 0x7f0c004e;

	public static final int action_bar_title = 0x7f0c004d;

	public static final int action_context_bar = 0x7f0c006b;

	public static final int action_divider = 0x7f0c00f9;

	public static final int action_menu_divider = 0x7f0c0002;

	public static final int action_menu_presenter = 0x7f0c0003;

	public static final int action_mode_bar = 0x7f0c0067;

	public static final int action_mode_bar_stub = 0x7f0c0066;

	public static final int action_mode_close_button = 0x7f0c004f;

	public static final int activity_chooser_view_content = 0x7f0c0050;

	public static final int alertTitle = 0x7f0c005a;

	public static final int always = 0x7f0c0035;

	public static final int beginning = 0x7f0c0033;

	public static final int buttonPanel = 0x7f0c0060;

	public static final int cancel_action = 0x7f0c00f6;

	public static final int checkbox = 0x7f0c0062;

	public static final int chronometer = 0x7f0c00fc;

	public static final int collapseActionView = 0x7f0c0036;

	public static final int contentPanel = 0x7f0c005b;

	public static final int custom = 0x7f0c005f;

	public static final int customPanel = 0x7f0c005e;

	public static final int decor_content_parent = 0x7f0c0068;

	public static final int default_activity_button = 0x7f0c0053;

	public static final int disableHome = 0x7f0c001a;

	public static final int edit_query = 0x7f0c006c;

	public static final int end = 0x7f0c002b;

	public static final int end_padder = 0x7f0c0100;

	public static final int expand_activities_button = 0x7f0c0051;

	public static final int expanded_menu = 0x7f0c0061;

	public static final int home = 0x7f0c0005;

	public static final int homeAsUp = 0x7f0c001b;

	public static final int icon = 0x7f0c0055;

	public static final int ifRoom = 0x7f0c0037;

	public static final int image = 0x7f0c0052;

	public static final int imgBack = 0x7f0c00f2;

	public static final int info = 0x7f0c00ff;

	public static final int line1 = 0x7f0c00fa;

	public static final int line3 = 0x7f0c00fe;

	public static final int listMode = 0x7f0c0017;

	public static final int list_item = 0x7f0c0054;

	public static final int media_actions = 0x7f0c00f8;

	public static final int middle = 0x7f0c0034;

	public static final int multiply = 0x7f0c0047;

	public static final int never = 0x7f0c0038;

	public static final int none = 0x7f0c001c;

	public static final int normal = 0x7f0c0018;

	public static final int parentPanel = 0x7f0c0057;

	public static final int progress_circular = 0x7f0c0007;

	public static final int progress_horizontal = 0x7f0c0008;

	public static final int pwd_view = 0x7f0c0101;

	public static final int radio = 0x7f0c0064;

	public static final int screen = 0x7f0c0048;

	public static final int scrollView = 0x7f0c005c;

	public static final int search_badge = 0x7f0c006e;

	public static final int search_bar = 0x7f0c006d;

	public static final int search_button = 0x7f0c006f;

	public static final int search_close_btn = 0x7f0c0074;

	public static final int search_edit_frame = 0x7f0c0070;

	public static final int search_go_btn = 0x7f0c0076;

	public static final int search_mag_icon = 0x7f0c0071;

	public static final int search_plate = 0x7f0c0072;

	public static final int search_src_text = 0x7f0c0073;

	public static final int search_voice_btn = 0x7f0c0077;

	public static final int select_dialog_listview = 0x7f0c0078;

	public static final int shortcut = 0x7f0c0063;

	public static final int showCustom = 0x7f0c001d;

	public static final int showHome = 0x7f0c001e;

	public static final int showTitle = 0x7f0c001f;

	public static final int split_action_bar = 0x7f0c000b;

	public static final int src_atop = 0x7f0c0049;

	public static final int src_in = 0x7f0c004a;

	public static final int src_over = 0x7f0c004b;

	public static final int status_bar_latest_event_content = 0x7f0c00f7;

	public static final int submit_area = 0x7f0c0075;

	public static final int tabMode = 0x7f0c0019;

	public static final int text = 0x7f0c009b;

	public static final int text2 = 0x7f0c00fd;

	public static final int textSpacerNoButtons = 0x7f0c005d;

	public static final int time = 0x7f0c00fb;

	public static final int title = 0x7f0c0056;

	public static final int title_template = 0x7f0c0059;

	public static final int topPanel = 0x7f0c0058;

	public static final int up = 0x7f0c0010;

	public static final int useLogo = 0x7f0c0020;

	public static final int withText = 0x7f0c0039;

	public static final int wrap_content = 0x7f0c0046;

	/**
	 * PasswordView hands out the view with this id through getAmouont_layout, and the view for
	 * tv_amount_value through getAmount_value, which lets callers reach the amount row and its
	 * value text.
	 */
	public static final int amount_layout = 0x7f0c00de;
	
	/**
	 * KeyboardAdapter reads each cell's label TextView by this id and the delete RelativeLayout by
	 * imgDelete below. Both ids must exist in grid_item_virtual_keyboard.
	 */
	public static final int btn_keys = 0x7f0c00d0;
	
	public static final int imgDelete = 0x7f0c00d1;
	
	/**
	 * PasswordView casts the view with this id to ImageView and hands it out through getImgCancel.
	 * A view of another type here makes the constructor throw ClassCastException.
	 */
	public static final int img_cancel = 0x7f0c00dd;
	
	/**
	 * The six img_passN ids are read in order into pwdImageViews[0..5] and paired by index with
	 * tv_passN. Swapping two values changes which mask covers which digit.
	 */
	public static final int img_pass1 = 0x7f0c00e2;
	
	public static final int img_pass2 = 0x7f0c00e4;
	
	public static final int img_pass3 = 0x7f0c00e6;
	
	public static final int img_pass4 = 0x7f0c00e8;
	
	public static final int img_pass5 = 0x7f0c00ea;
	
	public static final int img_pass6 = 0x7f0c00ec;
	
	public static final int layoutBack = 0x7f0c00f1;
	
	public static final int line = 0x7f0c00f0;
	
	/**
	 * PasswordView returns this view from getContentView, as distinct from the whole inflated
	 * popup that it adds as its child.
	 */
	public static final int linear_pass = 0x7f0c00dc;
	
	public static final int tv_amount = 0x7f0c00df;
	
	public static final int tv_amount_value = 0x7f0c00e0;
	
	/**
	 * PasswordView fetches this as a plain View and only hands it out through getForgetPwdView; it
	 * attaches no click handling.
	 */
	public static final int tv_forgetPwd = 0x7f0c00ed;
	
	/**
	 * tv_pass1 to tv_pass6 hold the typed digits behind the img_passN masks. The watcher that
	 * reports a finished password is attached only to the view for tv_pass6.
	 */
	public static final int tv_pass1 = 0x7f0c00e1;
	
	public static final int tv_pass2 = 0x7f0c00e3;
	
	public static final int tv_pass3 = 0x7f0c00e5;
	
	public static final int tv_pass4 = 0x7f0c00e7;
	
	public static final int tv_pass5 = 0x7f0c00e9;
	
	public static final int tv_pass6 = 0x7f0c00eb;
	
	/**
	 * PasswordView casts this view to VirtualKeyboardView, whose getGridView supplies the grid
	 * that KeyboardAdapter fills.
	 */
	public static final int virtualKeyboardView = 0x7f0c00ee;
	
	public static final int gv_keybord = 0x7f0c00ef;
}
