package com.synono.mypicker;

public final class R {
    
    public static final class anim {
        private anim() {}
        public static final int slide_in_bottom = 0x7f01000f;
        public static final int slide_out_bottom = 0x7f010010;
    }
    
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0e0037;
        public static final int timepicker_cancel = 0x7f0e0137;
        public static final int timepicker_day = 0x7f0e0138;
	    public static final int timepicker_finish = 0x7f0e0139;
        public static final int timepicker_hour = 0x7f0e013a;
        public static final int timepicker_min = 0x7f0e013b;
        public static final int timepicker_month = 0x7f0e013c;
        public static final int timepicker_title = 0x7f0e013d;
        public static final int timepicker_title_default = 0x7f0e013e;
        public static final int timepicker_year = 0x7f0e013f;
    }
    
    public static final class layout {
        private layout() {}
        public static final int layout_picker_data = 0x7f0b0094;
        public static final int layout_picker_date = 0x7f0b0095;
        public static final int layout_picker_region = 0x7f0b0096;
        public static final int layout_picker_time = 0x7f0b0097;
    }
    
    public static final class id {
        private id() {}
        public static final int loop_area = 0x7f090234;
        public static final int loop_city = 0x7f090235;
        public static final int loop_data = 0x7f090236;
        public static final int loop_day = 0x7f090237;
        public static final int loop_hour = 0x7f090238;
        public static final int loop_min = 0x7f090239;
        public static final int loop_month = 0x7f09023a;
        public static final int loop_year = 0x7f09023b;
        public static final int tv_cancel = 0x7f09038c;
        public static final int tx_finish = 0x7f09047f;
        public static final int tx_title = 0x7f090480;
        public static final int tx_unit = 0x7f090481;
    }
    
    public static final class array {
        private array() {}
        public static final int pnw_date_time_range = 0x7f030001;
    }
    
    public static final class style {
        private style() {}
        public static final int Animation_Bottom_Rising = 0x7f0f0006;
        public static final int Theme_Light_NoTitle_Dialog = 0x7f0f013b;
        public static final int Theme_Light_NoTitle_NoShadow_Dialog = 0x7f0f013c;
    }
}
