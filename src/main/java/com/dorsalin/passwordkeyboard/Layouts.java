/*
 * Names layout resource ids as int constants so layouts can be inflated by name. PasswordView
 * inflates layout_popup_bottom as its whole content, and KeyboardAdapter inflates
 * grid_item_virtual_keyboard for each new keyboard cell. The ids that those classes look up inside
 * these layouts come from Ids. All values share the upper half 0x7f04 and are listed out of value
 * order, so the order of the listing says nothing about the numbers.
 */
package com.dorsalin.passwordkeyboard;

public final class Layouts {

	public static final int abc_action_bar_title_item = 0x7f040000;

	public static final int abc_action_bar_up_container = 0x7f040001;

	public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;

	public static final int abc_action_menu_item_layout = 0x7f040003;

	public static final int abc_action_menu_layout = 0x7f040004;

	public static final int abc_action_mode_bar = 0x7f040005;

	public static final int abc_action_mode_close_item_material = 0x7f040006;

	public static final int abc_activity_chooser_view = 0x7f040007;

	public static final int abc_activity_chooser_view_list_item = 0x7f040008;

	public static final int abc_alert_dialog_material = 0x7f040009;

	public static final int abc_dialog_title_material = 0x7f04000a;

	public static final int abc_expanded_menu_layout = 0x7f04000b;

	public static final int abc_list_menu_item_checkbox = 0x7f04000c;

	public static final int abc_list_menu_item_icon = 0x7f04000d;

	public static final int abc_list_menu_item_layout = 0x7f04000e;

	public static final int abc_list_menu_item_radio = 0x7f04000f;

	public static final int abc_popup_menu_item_layout = 0x7f040010;

	public static final int abc_screen_content_include = 0x7f040011;

	public static final int abc_screen_simple = 0x7f040012;

	public static final int abc_screen_simple_overlay_action_mode = 0x7f040013;

	public static final int abc_screen_toolbar = 0x7f040014;

	public static final int abc_search_dropdown_item_icons_2line = 0x7f040015;

	public static final int abc_search_view = 0x7f040016;

	public static final int abc_select_dialog_material = 0x7f040017;

	public static final int notification_media_action = 0x7f040040;

	public static final int notification_media_cancel_action = 0x7f040041;

	public static final int notification_template_big_media = 0x7f040042;

	public static final int notification_template_big_media_narrow = 0x7f040043;

	public static final int notification_template_lines = 0x7f040044;

	public static final int notification_template_media = 0x7f040045;

	public static final int notification_template_part_chronometer = 0x7f040046;

	public static final int notification_template_part_time = 0x7f040047;
	
	public static final int pop_enter_password = 0x7f040048;

	public static final int select_dialog_item_material = 0x7f04004d;

	public static final int select_dialog_multichoice_material = 0x7f04004e;

	public static final int select_dialog_singlechoice_material = 0x7f04004f;

	public static final int support_simple_spinner_dropdown_item = 0x7f040051;

	/**
	 * This layout must contain a TextView under btn_keys and a RelativeLayout under imgDelete,
	 * because KeyboardAdapter casts both right after inflating it.
	 */
	public static final int grid_item_virtual_keyboard = 0x7f040039;

	/**
	 * The PasswordView constructor inflates this with a null parent, so no parent applies the
	 * root's layout parameters. It must contain every id PasswordView reads, including a
	 * VirtualKeyboardView under virtualKeyboardView.
	 */
	public static final int layout_popup_bottom = 0x7f04003d;

	public static final int layout_virtual_keyboard = 0x7f04003e;
}
