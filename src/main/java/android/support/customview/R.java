package android.support.customview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130771974;
        public static final int font = 2130771981;
        public static final int fontProviderAuthority = 2130771975;
        public static final int fontProviderCerts = 2130771976;
        public static final int fontProviderFetchStrategy = 2130771977;
        public static final int fontProviderFetchTimeout = 2130771978;
        public static final int fontProviderPackage = 2130771979;
        public static final int fontProviderQuery = 2130771980;
        public static final int fontStyle = 2130771982;
        public static final int fontVariationSettings = 2130771983;
        public static final int fontWeight = 2130771984;
        public static final int ttcIndex = 2130771985;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361953;
        public static final int notification_icon_bg_color = 2131361954;
        public static final int ripple_material_light = 2131361965;
        public static final int secondary_text_default_material_light = 2131361967;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131427427;
        public static final int compat_button_inset_vertical_material = 2131427428;
        public static final int compat_button_padding_horizontal_material = 2131427429;
        public static final int compat_button_padding_vertical_material = 2131427430;
        public static final int compat_control_corner_material = 2131427431;
        public static final int compat_notification_large_icon_max_height = 2131427432;
        public static final int compat_notification_large_icon_max_width = 2131427433;
        public static final int notification_action_icon_size = 2131427927;
        public static final int notification_action_text_size = 2131427928;
        public static final int notification_big_circle_margin = 2131427929;
        public static final int notification_content_margin_start = 2131427930;
        public static final int notification_large_icon_height = 2131427931;
        public static final int notification_large_icon_width = 2131427932;
        public static final int notification_main_column_padding_top = 2131427933;
        public static final int notification_media_narrow_margin = 2131427934;
        public static final int notification_right_icon_size = 2131427935;
        public static final int notification_right_side_padding_top = 2131427936;
        public static final int notification_small_icon_background_padding = 2131427937;
        public static final int notification_small_icon_size_as_large = 2131427938;
        public static final int notification_subtext_size = 2131427939;
        public static final int notification_top_pad = 2131427940;
        public static final int notification_top_pad_large_text = 2131427941;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2130837761;
        public static final int notification_bg = 2130837762;
        public static final int notification_bg_low = 2130837763;
        public static final int notification_bg_low_normal = 2130837764;
        public static final int notification_bg_low_pressed = 2130837765;
        public static final int notification_bg_normal = 2130837766;
        public static final int notification_bg_normal_pressed = 2130837767;
        public static final int notification_icon_background = 2130837768;
        public static final int notification_template_icon_bg = 2130837775;
        public static final int notification_template_icon_low_bg = 2130837776;
        public static final int notification_tile_bg = 2130837769;
        public static final int notify_panel_notification_icon_bg = 2130837770;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131492942;
        public static final int action_divider = 2131492941;
        public static final int action_image = 2131492950;
        public static final int action_text = 2131492948;
        public static final int actions = 2131492957;
        public static final int async = 2131493210;
        public static final int blocking = 2131493211;
        public static final int chronometer = 2131492969;
        public static final int forever = 2131493212;
        public static final int icon = 2131492961;
        public static final int icon_group = 2131493018;
        public static final int info = 2131493124;
        public static final int italic = 2131493213;
        public static final int line1 = 2131493127;
        public static final int line3 = 2131493128;
        public static final int normal = 2131493214;
        public static final int notification_background = 2131493148;
        public static final int notification_main_column = 2131493149;
        public static final int notification_main_column_container = 2131493150;
        public static final int right_icon = 2131493157;
        public static final int right_side = 2131493158;
        public static final int tag_transition_group = 2131493185;
        public static final int tag_unhandled_key_event_manager = 2131493186;
        public static final int tag_unhandled_key_listeners = 2131493187;
        public static final int text = 2131231047;
        public static final int text2 = 2131493189;
        public static final int time = 2131493015;
        public static final int title = 2131492945;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558415;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130903175;
        public static final int notification_action_tombstone = 2130903176;
        public static final int notification_template_custom_big = 2130903183;
        public static final int notification_template_icon_group = 2130903184;
        public static final int notification_template_part_chronometer = 2130903188;
        public static final int notification_template_part_time = 2130903189;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624232;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689763;
        public static final int TextAppearance_Compat_Notification_Info = 2131689764;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689766;
        public static final int TextAppearance_Compat_Notification_Time = 2131689769;
        public static final int TextAppearance_Compat_Notification_Title = 2131689771;
        public static final int Widget_Compat_NotificationActionContainer = 2131689938;
        public static final int Widget_Compat_NotificationActionText = 2131689939;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
        public static final int[] FontFamily = new int[]{2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903263, 2130903271, 2130903272, 2130903273, 2130903521};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
