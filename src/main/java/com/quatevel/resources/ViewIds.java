/*
 * Holds named int values for views in public static final fields, read by name from other code.
 * Most values are written in their declarations, so the compiler inlines them into every class
 * that reads them. Five fields, arrow_id, img_id, red_text_id, right_text_id and txt_id, are blank
 * finals that get their values only in the static block at the end. They are read from this class
 * at run time and cannot serve as constant expressions.
 */
package com.quatevel.resources;

/**
 * Cannot be extended. Every field is static, so creating an instance gives nothing beyond using
 * the fields directly.
 */
public final class ViewIds {
    /**
     * As a compile-time constant, this value can be a switch case label. A change to it reaches
     * other classes only when they are recompiled.
     */
    public static final int text=2131493019;

    public static final int always=2131492917;

    public static final int buttonPanel=2131492960;

    public static final int collapseActionView=2131492918;

    public static final int cancel_action=2131493110;

    public static final int title=2131492950;

    public static final int edit_query=2131492972;

    /**
     * Declared blank and set in the static block. If that assignment were removed, the class would
     * not compile, since a static final must be definitely assigned exactly once.
     */
    public static final int img_id;

    public static final int end=2131492907;

    public static final int customPanel=2131492958;

    public static final int none=2131492892;

    public static final int beginning=2131492915;

    public static final int radio=2131492964;

    public static final int action_bar_container=2131492969;

    public static final int progress_horizontal=2131492872;

    public static final int action_bar_activity_content=2131492864;

    public static final int action_menu_presenter=2131492867;

    public static final int default_activity_button=2131492947;

    public static final int line1=2131493114;

    public static final int info=2131493119;

    public static final int search_mag_icon=2131492977;

    public static final int search_button=2131492975;

    public static final int action_mode_bar_stub=2131492966;

    /**
     * Another blank final set in the static block. Code that branches on view values must compare
     * this one with if statements, because a case label needs a constant expression.
     */
    public static final int txt_id;

    public static final int expanded_menu=2131492961;

    public static final int normal=2131492888;

    public static final int checkbox=2131492962;

    public static final int action_divider=2131493113;

    public static final int end_padder=2131493120;

    public static final int action_context_bar=2131492971;

    public static final int home=2131492869;

    public static final int chronometer=2131493116;

    public static final int topPanel=2131492952;

    public static final int image=2131492946;

    public static final int activity_chooser_view_content=2131492944;

    public static final int progress_circular=2131492871;

    public static final int showTitle=2131492895;

    public static final int src_atop=2131492937;

    public static final int text2=2131493117;

    public static final int search_close_btn=2131492980;

    public static final int useLogo=2131492896;

    public static final int action_mode_close_button=2131492943;

    public static final int withText=2131492921;

    public static final int submit_area=2131492981;

    public static final int wrap_content=2131492934;

    public static final int action_mode_bar=2131492967;

    public static final int parentPanel=2131492951;

    public static final int action0=2131493109;

    public static final int select_dialog_listview=2131492984;

    public static final int listMode=2131492887;

    public static final int right_text_id;

    public static final int ifRoom=2131492919;

    public static final int multiply=2131492935;

    public static final int screen=2131492936;

    public static final int list_item=2131492948;

    /**
     * Same pattern as txt_id: readers resolve it through this class at run time, so a changed
     * value here takes effect without recompiling them.
     */
    public static final int red_text_id;

    public static final int time=2131493115;

    public static final int middle=2131492916;

    public static final int search_plate=2131492978;

    public static final int decor_content_parent=2131492968;

    public static final int shortcut=2131492963;

    public static final int alertTitle=2131492954;

    public static final int action_bar_subtitle=2131492942;

    public static final int title_template=2131492953;

    public static final int arrow_id;

    public static final int line3=2131493118;

    public static final int custom=2131492959;

    public static final int action_bar=2131492970;

    public static final int expand_activities_button=2131492945;

    public static final int action_bar_spinner=2131492865;

    public static final int homeAsUp=2131492891;

    public static final int showHome=2131492894;

    public static final int action_menu_divider=2131492866;

    public static final int scrollView=2131492956;

    public static final int disableHome=2131492890;

    public static final int showCustom=2131492893;

    public static final int search_bar=2131492973;

    public static final int src_over=2131492939;

    public static final int up=2131492880;

    public static final int media_actions=2131493112;

    public static final int src_in=2131492938;

    public static final int action_bar_root=2131492965;

    public static final int search_voice_btn=2131492983;

    public static final int status_bar_latest_event_content=2131493111;

    public static final int search_src_text=2131492979;

    public static final int action_bar_title=2131492941;

    public static final int contentPanel=2131492955;

    public static final int search_edit_frame=2131492976;

    public static final int search_go_btn=2131492982;

    public static final int search_badge=2131492974;

    public static final int textSpacerNoButtons=2131492957;

    public static final int never=2131492920;

    public static final int icon=2131492949;

    public static final int tabMode=2131492889;

    public static final int split_action_bar=2131492875;

    static {
        arrow_id=2131492868;
        img_id=2131492870;
        red_text_id=2131492873;
        right_text_id=2131492874;
        txt_id=2131492879;
    }

}
