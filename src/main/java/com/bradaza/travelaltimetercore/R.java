package com.bradaza.travelaltimetercore;

public final class R {
    public static final class array {
        public static final int altitude_source_names=0x7f060000;
        public static final int altitude_source_values=0x7f060001;
        public static final int unit_names=0x7f060002;
        public static final int unit_values=0x7f060003;
    }
    public static final class attr {
        public static final int duration=0x7f010003;
    }
    public static final class color {
        public static final int border=0x7f070000;
        public static final int gray_oval_bg=0x7f07000b;
        public static final int red=0x7f07000c;
        public static final int white=0x7f07001a;
    }
    public static final class dimen {
        /** 
        Default screen margins.
         */
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int abstract_day=0x7f020000;
        public static final int abstract_day_sample=0x7f020001;
        public static final int abstract_evening=0x7f020002;
        public static final int abstract_morning=0x7f020003;
        public static final int abstract_night=0x7f020004;
        public static final int arrow_down=0x7f020005;
        public static final int arrow_up=0x7f020006;
        public static final int bundle_day_sample=0x7f020007;
        public static final int city_day=0x7f020008;
        public static final int city_day_sample=0x7f020009;
        public static final int city_evening=0x7f02000a;
        public static final int city_morning=0x7f02000b;
        public static final int city_night=0x7f02000c;
        public static final int expanded_view=0x7f020027;
        public static final int expanded_view_thumb=0x7f020028;
        public static final int gray_oval=0x7f020029;
        public static final int ic_action_background=0x7f02002a;
        public static final int ic_action_flashlight=0x7f02002b;
        public static final int ic_action_settings=0x7f02002c;
        public static final int ic_launcher=0x7f02002d;
        public static final int ic_notification=0x7f02002e;
        public static final int ic_tab_alt=0x7f020033;
        public static final int ic_tab_alt_selected=0x7f020034;
        public static final int ic_tab_alt_unselected=0x7f020035;
        public static final int ic_tab_settings=0x7f020036;
        public static final int ic_tab_settings_selected=0x7f020037;
        public static final int ic_tab_settings_unselected=0x7f020038;
        public static final int meadow_day=0x7f020039;
        public static final int meadow_day_sample=0x7f02003a;
        public static final int meadow_evening=0x7f02003b;
        public static final int meadow_illus_day_sample=0x7f02003c;
        public static final int meadow_illustrated_day=0x7f02003d;
        public static final int meadow_illustrated_evening=0x7f02003e;
        public static final int meadow_illustrated_morning=0x7f02003f;
        public static final int meadow_illustrated_night=0x7f020040;
        public static final int meadow_morning=0x7f020041;
        public static final int meadow_night=0x7f020042;
        public static final int mi_preview=0x7f020043;
        public static final int mountain_day=0x7f020044;
        public static final int mountain_evening=0x7f020045;
        public static final int mountain_morning=0x7f020046;
        public static final int mountain_night=0x7f020047;
        public static final int mountains_day_sample=0x7f020048;
        public static final int rate_button_bg=0x7f02004b;
    }
    public static final class id {
        public static final int abstract_day_background=0x7f090031;
        public static final int abstract_day_sample=0x7f090032;
        public static final int action_share=0x7f09003b;
        public static final int altimeterLayout=0x7f09001d;
        public static final int altimeterRootView=0x7f090019;
        public static final int altitudeTextView=0x7f09001e;
        public static final int background=0x7f09001c;
        public static final int backgroundChooser=0x7f090028;
        public static final int backgroundItem=0x7f090037;
        public static final int bundle_day_background=0x7f090033;
        public static final int bundle_day_sample=0x7f090034;
        public static final int city_day_background=0x7f09002d;
        public static final int city_day_sample=0x7f09002e;
        public static final int dmsLatitudeTextView=0x7f090025;
        public static final int dmsLongitudeTextView=0x7f090026;
        public static final int dmsLocationView=0x7f090024;
        public static final int emailSupport=0x7f090039;
        public static final int flashlightItem=0x7f090035;
        public static final int latitudeLabelView=0x7f090020;
        public static final int latitudeTextView=0x7f090022;
        public static final int locationView=0x7f09001f;
        public static final int longitudeLabelView=0x7f090021;
        public static final int longitudeTextView=0x7f090023;
        public static final int mainViewContainer=0x7f09001b;
        public static final int meadow_day_background=0x7f090029;
        public static final int meadow_day_sample=0x7f09002a;
        public static final int meadow_illus_day_background=0x7f09002b;
        public static final int meadow_illus_day_sample=0x7f09002c;
        public static final int mountains_day_background=0x7f09002f;
        public static final int mountains_day_sample=0x7f090030;
        public static final int privacy=0x7f09003a;
        public static final int settingsItem=0x7f090038;
        public static final int shareItem=0x7f090036;
        public static final int surfaceViewContainer=0x7f09001a;
        public static final int webView=0x7f090027;
    }
    public static final class layout {
        public static final int activity_altimeter=0x7f030000;
        public static final int activity_privacy=0x7f030001;
        public static final int background_selector=0x7f030002;
    }
    public static final class menu {
        public static final int menu_altimeter=0x7f0d0000;
        public static final int menu_altimeter_context=0x7f0d0001;
    }
    public static final class string {
        public static final int accept=0x7f0b0000;
        public static final int acquiring_gps=0x7f0b0001;
        public static final int action_settings=0x7f0b0002;
        public static final int altimeter=0x7f0b0003;
        /** 
        Default value for showing the altimeter
         */
        public static final int altimeter_default=0x7f0b0004;
        public static final int altitude_msg=0x7f0b0005;
        public static final int app_avail_msg=0x7f0b0006;
        /** 
        Application name
         */
        public static final int app_name=0x7f0b0007;
        public static final int background=0x7f0b0008;
        public static final int bg_preview=0x7f0b0009;
        public static final int close=0x7f0b000a;
        public static final int decline=0x7f0b0029;
        public static final int default_privacy_url=0x7f0b002a;
        public static final int email=0x7f0b002b;
        public static final int email_support=0x7f0b002c;
        public static final int enable_gps_prompt=0x7f0b002d;
        public static final int error=0x7f0b002e;
        public static final int facebook=0x7f0b002f;
        public static final int flashlight=0x7f0b0030;
        public static final int flashlight_error=0x7f0b0031;
        public static final int hello_world=0x7f0b0032;
        public static final int latitude=0x7f0b0033;
        public static final int longitude=0x7f0b0034;
        public static final int map_elevation_error_msg=0x7f0b0035;
        public static final int measurementUnits=0x7f0b0036;
        public static final int measurement_default=0x7f0b0037;
        public static final int no=0x7f0b0038;
        public static final int no_email_app=0x7f0b0039;
        public static final int no_network_msg=0x7f0b003a;
        public static final int no_thanks=0x7f0b003b;
        public static final int no_twitter_app=0x7f0b003c;
        public static final int notice=0x7f0b003d;
        public static final int ok=0x7f0b003e;
        public static final int pref_header_general=0x7f0b003f;
        public static final int privacy=0x7f0b0040;
        public static final int rate_app=0x7f0b0041;
        public static final int rate_me_msg=0x7f0b0042;
        public static final int rate_me_no_thanks_event=0x7f0b0043;
        public static final int rate_me_rate_now_event=0x7f0b0044;
        public static final int rate_me_remind_me_later_event=0x7f0b0045;
        public static final int rate_me_title=0x7f0b0046;
        public static final int rate_now=0x7f0b0047;
        public static final int remind_me_later=0x7f0b0048;
        public static final int sent_from_tal=0x7f0b004a;
        public static final int settings=0x7f0b004b;
        public static final int share=0x7f0b004c;
        public static final int share_tracking_url=0x7f0b004d;
        public static final int support_subject=0x7f0b0050;
        public static final int title_activity_privacy=0x7f0b0051;
        public static final int title_activity_settings=0x7f0b0052;
        public static final int twitter=0x7f0b0053;
        public static final int unknown_location_val=0x7f0b0054;
        public static final int yes=0x7f0b0056;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
    }
    /** 
    Custom attributes
     */
    public static final class styleable {
        public static final int[] ExpandableView={
        0x7f010003
        };
        public static final int ExpandableView_duration=0;
    }
    public static final class xml {
        public static final int pref_general=0x7f040000;
        public static final int pref_headers=0x7f040001;
    }
}
