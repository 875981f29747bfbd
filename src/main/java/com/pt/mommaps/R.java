package com.pt.mommaps;

public final class R {
    public static final class anim {
        public static final int slide_bottom_to_top = 0x7f040000;
    }
    public static final class attr {
        /**  Inlined layout attribute for the AdView. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         */
        public static final int adSize = 0x7f010000;
        /**  The ad unit ID for the ad. 
         */
        public static final int adUnitId = 0x7f010001;
        /**  The background color for an inlined advertisement. Specified by either
             an XML attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         */
        public static final int backgroundColor = 0x7f010002;
        /**  The color for the primary ad content. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         */
        public static final int primaryTextColor = 0x7f010003;
        /**  The period of inactivity between ad refreshes, in millis. Specifying
             this value enables automatic refresh. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         */
        public static final int refreshInterval = 0x7f010005;
        /**  The color for the secondary ad content. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         */
        public static final int secondaryTextColor = 0x7f010004;
    }
    public static final class color {
        public static final int black = 0x7f060001;
        public static final int transparent = 0x7f060000;
    }
    public static final class drawable {
        public static final int addkidspot = 0x7f020000;
        public static final int addkidspot2 = 0x7f020001;
        public static final int addkidspot_1 = 0x7f020002;
        public static final int addkidspot_2 = 0x7f020003;
        public static final int addkidspot_selector = 0x7f020004;
        public static final int addphoto = 0x7f020005;
        public static final int alert_background = 0x7f020006;
        public static final int arrow = 0x7f020007;
        public static final int back_1 = 0x7f020008;
        public static final int back_2 = 0x7f020009;
        public static final int back_selector = 0x7f02000a;
        public static final int backtodetails_selector = 0x7f02000b;
        public static final int backtodirections1 = 0x7f02000c;
        public static final int backtodirections2 = 0x7f02000d;
        public static final int backtodirections_selector = 0x7f02000e;
        public static final int backtoindoorplay_selector = 0x7f02000f;
        public static final int backtokidspot_selector = 0x7f020010;
        public static final int backtomuseums_selector = 0x7f020011;
        public static final int backtonearby1 = 0x7f020012;
        public static final int backtonearby2 = 0x7f020013;
        public static final int backtonearby_selector = 0x7f020014;
        public static final int backtoparks_selector = 0x7f020015;
        public static final int backtoplaygrounds_selector = 0x7f020016;
        public static final int backtorestaurants_selector = 0x7f020017;
        public static final int backtoreviews_1 = 0x7f020018;
        public static final int backtoreviews_2 = 0x7f020019;
        public static final int backtoreviews_selector = 0x7f02001a;
        public static final int backtosearch1 = 0x7f02001b;
        public static final int backtosearch2 = 0x7f02001c;
        public static final int backtosearch_selector = 0x7f02001d;
        public static final int backtosettings_selector = 0x7f02001e;
        public static final int ballon_blue = 0x7f02001f;
        public static final int ballon_red = 0x7f020020;
        public static final int ballon_yellow = 0x7f020021;
        public static final int balloon_overlay_bg_selector = 0x7f020022;
        public static final int balloon_overlay_close = 0x7f020023;
        public static final int balloon_overlay_focused = 0x7f020024;
        public static final int balloon_overlay_unfocused = 0x7f020025;
        public static final int baloon_gray = 0x7f020026;
        public static final int baloon_half = 0x7f020027;
        public static final int baloon_red = 0x7f020028;
        public static final int bg = 0x7f020029;
        public static final int blue_arrow = 0x7f02002a;
        public static final int bottombar = 0x7f02002b;
        public static final int camera = 0x7f02002c;
        public static final int camera_flash_of = 0x7f02002d;
        public static final int camera_flash_on = 0x7f02002e;
        public static final int cancel = 0x7f02002f;
        public static final int cancel1 = 0x7f020030;
        public static final int cancel1_selector = 0x7f020031;
        public static final int cancel2 = 0x7f020032;
        public static final int cancel_1 = 0x7f020033;
        public static final int cancel_2 = 0x7f020034;
        public static final int cancel_off = 0x7f020035;
        public static final int cancel_on = 0x7f020036;
        public static final int cancel_selector = 0x7f020037;
        public static final int check_1 = 0x7f020038;
        public static final int check_empty = 0x7f020039;
        public static final int checked = 0x7f02003a;
        public static final int close = 0x7f02003b;
        public static final int curr_loc1 = 0x7f02003c;
        public static final int curr_loc2 = 0x7f02003d;
        public static final int currentlocdroppin = 0x7f02003e;
        public static final int currloc_selector = 0x7f02003f;
        public static final int detail_selector = 0x7f020040;
        public static final int details_1 = 0x7f020041;
        public static final int details_2 = 0x7f020042;
        public static final int directions_1 = 0x7f020043;
        public static final int editbox_background_normal = 0x7f020044;
        public static final int email = 0x7f020045;
        public static final int facebook = 0x7f020046;
        public static final int facebook_icon = 0x7f020047;
        public static final int feedback_b1 = 0x7f020048;
        public static final int feedback_b2 = 0x7f020049;
        public static final int feedback_selector = 0x7f02004a;
        public static final int findme = 0x7f02004b;
        public static final int findme2 = 0x7f02004c;
        public static final int findme_selector = 0x7f02004d;
        public static final int forgotpass_selector = 0x7f02004e;
        public static final int greenpin = 0x7f02004f;
        public static final int icon = 0x7f020050;
        public static final int icon512 = 0x7f020051;
        public static final int icon57 = 0x7f020052;
        public static final int icon72 = 0x7f020053;
        public static final int imge = 0x7f020054;
        public static final int indoorplayareas1 = 0x7f020055;
        public static final int indoorplayareas2 = 0x7f020056;
        public static final int indoorplayareas_1 = 0x7f020057;
        public static final int indoorplayareas_2 = 0x7f020058;
        public static final int indoorplayareas_selector = 0x7f020059;
        public static final int library = 0x7f02005a;
        public static final int list_1 = 0x7f02005b;
        public static final int list_2 = 0x7f02005c;
        public static final int list_selector = 0x7f02005d;
        public static final int locationdroppin = 0x7f02005e;
        public static final int login = 0x7f02005f;
        public static final int login_button = 0x7f020060;
        public static final int login_down = 0x7f020061;
        public static final int logout = 0x7f020062;
        public static final int logout_button = 0x7f020063;
        public static final int logout_down = 0x7f020064;
        public static final int map_1 = 0x7f020065;
        public static final int map_2 = 0x7f020066;
        public static final int map_selector = 0x7f020067;
        public static final int mommaps_button = 0x7f020068;
        public static final int mommaps_button2 = 0x7f020069;
        public static final int mommaps_icon = 0x7f02006a;
        public static final int mommaps_selector = 0x7f02006b;
        public static final int museums1 = 0x7f02006c;
        public static final int museums2 = 0x7f02006d;
        public static final int museums_1 = 0x7f02006e;
        public static final int museums_2 = 0x7f02006f;
        public static final int museums_selector = 0x7f020070;
        public static final int nearby_spots = 0x7f020071;
        public static final int nearby_spots2 = 0x7f020072;
        public static final int nearbyspots_selector = 0x7f020073;
        public static final int parks1 = 0x7f020074;
        public static final int parks2 = 0x7f020075;
        public static final int parks_1 = 0x7f020076;
        public static final int parks_2 = 0x7f020077;
        public static final int parks_selector = 0x7f020078;
        public static final int password_1 = 0x7f020079;
        public static final int password_2 = 0x7f02007a;
        public static final int playgrounds1 = 0x7f02007b;
        public static final int playgrounds2 = 0x7f02007c;
        public static final int playgrounds_1 = 0x7f02007d;
        public static final int playgrounds_2 = 0x7f02007e;
        public static final int playgrounds_selector = 0x7f02007f;
        public static final int popup = 0x7f020080;
        public static final int post_review_1 = 0x7f020081;
        public static final int post_review_2 = 0x7f020082;
        public static final int postreview_selector = 0x7f020083;
        public static final int progressbarground = 0x7f020084;
        public static final int publish = 0x7f020085;
        public static final int recording_bottom_bg = 0x7f020086;
        public static final int recording_cancel_of = 0x7f020087;
        public static final int recording_record_button = 0x7f020088;
        public static final int recording_record_button_blink = 0x7f020089;
        public static final int restaurants1 = 0x7f02008a;
        public static final int restaurants2 = 0x7f02008b;
        public static final int restaurants_1 = 0x7f02008c;
        public static final int restaurants_2 = 0x7f02008d;
        public static final int restaurants_selector = 0x7f02008e;
        public static final int reviews1 = 0x7f02008f;
        public static final int reviews_1 = 0x7f020090;
        public static final int reviews_2 = 0x7f020091;
        public static final int sample_facebook = 0x7f020092;
        public static final int search_b1 = 0x7f020093;
        public static final int search_b2 = 0x7f020094;
        public static final int search_bg = 0x7f020095;
        public static final int search_icon = 0x7f020096;
        public static final int search_selector = 0x7f020097;
        public static final int settings_1 = 0x7f020098;
        public static final int settings_2 = 0x7f020099;
        public static final int settings_b1 = 0x7f02009a;
        public static final int settings_b2 = 0x7f02009b;
        public static final int settings_selector = 0x7f02009c;
        public static final int share = 0x7f02009d;
        public static final int share1_new = 0x7f02009e;
        public static final int share2_new = 0x7f02009f;
        public static final int share_1 = 0x7f0200a0;
        public static final int share_2 = 0x7f0200a1;
        public static final int share_bg = 0x7f0200a2;
        public static final int share_cancel = 0x7f0200a3;
        public static final int share_selector = 0x7f0200a4;
        public static final int signin = 0x7f0200a5;
        public static final int signup = 0x7f0200a6;
        public static final int signuptext = 0x7f0200a7;
        public static final int skip = 0x7f0200a8;
        public static final int splash_screen = 0x7f0200a9;
        public static final int submit1 = 0x7f0200aa;
        public static final int submit1_selector = 0x7f0200ab;
        public static final int submit2 = 0x7f0200ac;
        public static final int submit2_selector = 0x7f0200ad;
        public static final int submit_1 = 0x7f0200ae;
        public static final int submit_2 = 0x7f0200af;
        public static final int submit_selector = 0x7f0200b0;
        public static final int submitt1 = 0x7f0200b1;
        public static final int submitt2 = 0x7f0200b2;
        public static final int table_shape = 0x7f0200b3;
        public static final int textlayer = 0x7f0200b4;
        public static final int topbar = 0x7f0200b5;
        public static final int zoom_in_selector = 0x7f0200b6;
        public static final int zoom_out = 0x7f0200b7;
        public static final int zoom_out2 = 0x7f0200b8;
        public static final int zoom_out_selector = 0x7f0200b9;
        public static final int zoomin_1 = 0x7f0200ba;
        public static final int zoomin_2 = 0x7f0200bb;
    }
    public static final class id {
        public static final int Address = 0x7f050058;
        public static final int AppName = 0x7f050055;
        public static final int BANNER = 0x7f050000;
        public static final int IAB_BANNER = 0x7f050002;
        public static final int IAB_LEADERBOARD = 0x7f050003;
        public static final int IAB_MRECT = 0x7f050001;
        public static final int Name = 0x7f050056;
        public static final int Phone = 0x7f050059;
        public static final int RatingLayout = 0x7f05002f;
        public static final int ScrollView02 = 0x7f050007;
        public static final int Url = 0x7f05005b;
        public static final int addkidspot = 0x7f050068;
        public static final int addphoto = 0x7f05000a;
        public static final int address = 0x7f050016;
        public static final int address_checked = 0x7f050012;
        public static final int address_checked1 = 0x7f050011;
        public static final int address_image = 0x7f050013;
        public static final int admob = 0x7f05003d;
        public static final int back = 0x7f050006;
        public static final int backbutton = 0x7f05006a;
        public static final int ballon1 = 0x7f050031;
        public static final int ballon2 = 0x7f050032;
        public static final int ballon3 = 0x7f050033;
        public static final int ballon4 = 0x7f050034;
        public static final int ballon5 = 0x7f050035;
        public static final int balloon_inner_layout = 0x7f05003f;
        public static final int balloon_item_snippet = 0x7f050041;
        public static final int balloon_item_title = 0x7f050040;
        public static final int balloon_main_layout = 0x7f05003e;
        public static final int bar122 = 0x7f05004f;
        public static final int cancel = 0x7f050027;
        public static final int category = 0x7f05000b;
        public static final int category_name = 0x7f05000c;
        public static final int city = 0x7f050019;
        public static final int close = 0x7f050050;
        public static final int confirm_pass_signup = 0x7f050083;
        public static final int currentLoc_checked = 0x7f05000f;
        public static final int currentLoc_checked1 = 0x7f05000e;
        public static final int current_location = 0x7f050010;
        public static final int currloc = 0x7f050046;
        public static final int details_arrow = 0x7f050042;
        public static final int directions = 0x7f050036;
        public static final int directions_map = 0x7f05009e;
        public static final int distance_image = 0x7f05009b;
        public static final int distance_row = 0x7f050099;
        public static final int email = 0x7f05004d;
        public static final int emailid_feedback = 0x7f050090;
        public static final int emailid_signup = 0x7f050081;
        public static final int enter_address = 0x7f050014;
        public static final int enter_address_star = 0x7f050015;
        public static final int enter_city = 0x7f050017;
        public static final int enter_city_star = 0x7f050018;
        public static final int enter_state = 0x7f05001a;
        public static final int enter_state_star = 0x7f05001b;
        public static final int enter_zipcode = 0x7f05001d;
        public static final int enter_zipcode_star = 0x7f05001e;
        public static final int et = 0x7f050024;
        public static final int facebook = 0x7f05004c;
        public static final int facebookicon = 0x7f050051;
        public static final int feedback = 0x7f050039;
        public static final int feedback_text = 0x7f05008f;
        public static final int flashLight = 0x7f0500a5;
        public static final int forgot_password = 0x7f05007c;
        public static final int from_camera = 0x7f050026;
        public static final int from_library = 0x7f050025;
        public static final int gps_text = 0x7f05000d;
        public static final int home_screen_admob_rl = 0x7f050069;
        public static final int icon = 0x7f05008a;
        public static final int indoorplay_row = 0x7f050073;
        public static final int indoorplayareas = 0x7f050067;
        public static final int layout_take_photo_from = 0x7f050023;
        public static final int linearmain = 0x7f050004;
        public static final int list = 0x7f050047;
        public static final int listrow = 0x7f050084;
        public static final int listview = 0x7f050087;
        public static final int locationName = 0x7f050057;
        public static final int location_address = 0x7f05002c;
        public static final int location_image = 0x7f05002a;
        public static final int location_name = 0x7f05002b;
        public static final int login = 0x7f05005e;
        public static final int login_text = 0x7f05009d;
        public static final int main_text = 0x7f050076;
        public static final int maintext = 0x7f050028;
        public static final int map = 0x7f05008e;
        public static final int mapviewLayout = 0x7f05008d;
        public static final int map_selector = 0x7f050048;
        public static final int miles = 0x7f050089;
        public static final int miles_row1 = 0x7f050093;
        public static final int miles_row2 = 0x7f050094;
        public static final int miles_row3 = 0x7f050095;
        public static final int miles_row4 = 0x7f050096;
        public static final int miles_row5 = 0x7f050097;
        public static final int msg = 0x7f050054;
        public static final int museums_row = 0x7f050071;
        public static final int musuems = 0x7f050066;
        public static final int name_image = 0x7f05009c;
        public static final int name_row = 0x7f05009a;
        public static final int numberOf_reviews = 0x7f050030;
        public static final int parks = 0x7f050063;
        public static final int parks_row = 0x7f05006c;
        public static final int password_login = 0x7f050078;
        public static final int password_signup = 0x7f050082;
        public static final int person = 0x7f050086;
        public static final int phone = 0x7f05005a;
        public static final int phoneNo_feedback = 0x7f050091;
        public static final int phone_number = 0x7f05002d;
        public static final int playgrounds = 0x7f050064;
        public static final int playgrounds_row = 0x7f05006d;
        public static final int pointName = 0x7f050009;
        public static final int post_review = 0x7f050080;
        public static final int post_review_addphoto_iv = 0x7f05007f;
        public static final int rate = 0x7f05007e;
        public static final int record_Button = 0x7f050049;
        public static final int recording_cancel = 0x7f05004a;
        public static final int relativeLayout1 = 0x7f050038;
        public static final int restaurants = 0x7f050065;
        public static final int restaurants_row = 0x7f05006f;
        public static final int review_text = 0x7f050085;
        public static final int reviews = 0x7f050037;
        public static final int reviews_market_url = 0x7f050088;
        public static final int rl = 0x7f050022;
        public static final int row1_image = 0x7f05006e;
        public static final int row2_image = 0x7f050070;
        public static final int row3_image = 0x7f050072;
        public static final int row4_image = 0x7f050074;
        public static final int row5_image = 0x7f050075;
        public static final int search = 0x7f05003b;
        public static final int settings = 0x7f05003a;
        public static final int share = 0x7f05003c;
        public static final int signin = 0x7f05007a;
        public static final int signup = 0x7f050079;
        public static final int signuptext = 0x7f05007b;
        public static final int skipButton = 0x7f050060;
        public static final int state = 0x7f05001c;
        public static final int submit = 0x7f050021;
        public static final int submitbutton = 0x7f050061;
        public static final int table = 0x7f05006b;
        public static final int table1 = 0x7f050098;
        public static final int table_address_info = 0x7f050029;
        public static final int table_email_address_info = 0x7f050008;
        public static final int table_info = 0x7f05008b;
        public static final int text = 0x7f05008c;
        public static final int text_feedback = 0x7f050092;
        public static final int timer = 0x7f05004b;
        public static final int title = 0x7f05007d;
        public static final int topBar = 0x7f05004e;
        public static final int topbar = 0x7f050005;
        public static final int txt = 0x7f050052;
        public static final int txt2 = 0x7f050053;
        public static final int uploadButton = 0x7f05005f;
        public static final int url = 0x7f05005c;
        public static final int url_link = 0x7f05002e;
        public static final int urlpage_admob = 0x7f0500a3;
        public static final int urlpage_back = 0x7f0500a0;
        public static final int urlpage_maintext = 0x7f0500a1;
        public static final int urlpage_wv = 0x7f0500a2;
        public static final int username_forgotPass = 0x7f050062;
        public static final int username_login = 0x7f050077;
        public static final int via = 0x7f05005d;
        public static final int videoView = 0x7f0500a4;
        public static final int webView1 = 0x7f05009f;
        public static final int website = 0x7f050020;
        public static final int zipcode = 0x7f05001f;
        public static final int zoom_scalelayout = 0x7f050043;
        public static final int zoomin = 0x7f050045;
        public static final int zoomout = 0x7f050044;
    }
    public static final class layout {
        public static final int addkidspot = 0x7f030000;
        public static final int addkidspot1 = 0x7f030001;
        public static final int addphotofrom = 0x7f030002;
        public static final int address_details = 0x7f030003;
        public static final int admob = 0x7f030004;
        public static final int balloon_map_overlay = 0x7f030005;
        public static final int bottombar = 0x7f030006;
        public static final int bottombarvideo = 0x7f030007;
        public static final int coppa = 0x7f030008;
        public static final int custom_dialog = 0x7f030009;
        public static final int facebook_main = 0x7f03000a;
        public static final int forgot_password = 0x7f03000b;
        public static final int home_screen = 0x7f03000c;
        public static final int kidspot_category = 0x7f03000d;
        public static final int login = 0x7f03000e;
        public static final int main = 0x7f03000f;
        public static final int postreview = 0x7f030010;
        public static final int register = 0x7f030011;
        public static final int review_list = 0x7f030012;
        public static final int reviews = 0x7f030013;
        public static final int row = 0x7f030014;
        public static final int search = 0x7f030015;
        public static final int search_map = 0x7f030016;
        public static final int send_feedback = 0x7f030017;
        public static final int settings = 0x7f030018;
        public static final int show_directions = 0x7f030019;
        public static final int show_map = 0x7f03001a;
        public static final int show_nearbyspots = 0x7f03001b;
        public static final int splash_screen = 0x7f03001c;
        public static final int urlpage = 0x7f03001d;
        public static final int video1 = 0x7f03001e;
    }
    public static final class string {
        public static final int CoppaDisclaimer = 0x7f07003f;
        public static final int admob_publisher_id = 0x7f07000b;
        public static final int alert_dialog_account_failed = 0x7f07001a;
        public static final int alert_dialog_account_success = 0x7f070019;
        public static final int alert_dialog_address_empty = 0x7f07002b;
        public static final int alert_dialog_already_exists = 0x7f07001b;
        public static final int alert_dialog_back = 0x7f070034;
        public static final int alert_dialog_cancel = 0x7f070032;
        public static final int alert_dialog_city_empty = 0x7f07002c;
        public static final int alert_dialog_confirm_empty = 0x7f070013;
        public static final int alert_dialog_current_loc_not_updated = 0x7f07003b;
        public static final int alert_dialog_current_loc_updated = 0x7f07003a;
        public static final int alert_dialog_details_check = 0x7f070030;
        public static final int alert_dialog_dismiss = 0x7f070033;
        public static final int alert_dialog_email_empty = 0x7f070010;
        public static final int alert_dialog_emailchck = 0x7f070018;
        public static final int alert_dialog_enter_text = 0x7f070026;
        public static final int alert_dialog_enter_uname = 0x7f070023;
        public static final int alert_dialog_enter_uname_pswd = 0x7f07001d;
        public static final int alert_dialog_failed = 0x7f07002f;
        public static final int alert_dialog_feedback_empty = 0x7f070027;
        public static final int alert_dialog_feedback_failed = 0x7f070029;
        public static final int alert_dialog_feedback_success = 0x7f070028;
        public static final int alert_dialog_invalid_username = 0x7f07001c;
        public static final int alert_dialog_later = 0x7f070036;
        public static final int alert_dialog_login_failed = 0x7f07001e;
        public static final int alert_dialog_login_success = 0x7f07001f;
        public static final int alert_dialog_no_gps = 0x7f07003e;
        public static final int alert_dialog_no_network = 0x7f07003c;
        public static final int alert_dialog_no_response = 0x7f070020;
        public static final int alert_dialog_ok = 0x7f070031;
        public static final int alert_dialog_password = 0x7f070017;
        public static final int alert_dialog_password_empty = 0x7f070012;
        public static final int alert_dialog_password_notmatch = 0x7f070015;
        public static final int alert_dialog_password_send = 0x7f070024;
        public static final int alert_dialog_passwordchck = 0x7f070021;
        public static final int alert_dialog_pointname_empty = 0x7f07002a;
        public static final int alert_dialog_review = 0x7f070035;
        public static final int alert_dialog_review_empty = 0x7f070037;
        public static final int alert_dialog_review_failed = 0x7f070039;
        public static final int alert_dialog_review_success = 0x7f070038;
        public static final int alert_dialog_server_no_response = 0x7f07003d;
        public static final int alert_dialog_state_empty = 0x7f07002d;
        public static final int alert_dialog_success = 0x7f07002e;
        public static final int alert_dialog_username = 0x7f070016;
        public static final int alert_dialog_username_empty = 0x7f070011;
        public static final int alert_dialog_wrong_username = 0x7f070025;
        public static final int alert_dialog_zipcode_empty = 0x7f070014;
        public static final int app_name = 0x7f070001;
        public static final int distance = 0x7f070008;
        public static final int forgot_password = 0x7f070022;
        public static final int hello = 0x7f070000;
        public static final int login = 0x7f07000a;
        public static final int miles1 = 0x7f070003;
        public static final int miles2 = 0x7f070004;
        public static final int miles3 = 0x7f070005;
        public static final int miles4 = 0x7f070006;
        public static final int miles5 = 0x7f070007;
        public static final int name = 0x7f070009;
        public static final int nearbySpotsurl = 0x7f07000f;
        public static final int pnr = 0x7f070002;
        public static final int showmapurl = 0x7f07000d;
        public static final int showmapurlreview = 0x7f07000e;
        public static final int url = 0x7f07000c;
    }
    public static final class style {
        public static final int NewDialog = 0x7f080003;
        public static final int Theme_Transparent = 0x7f080002;
        public static final int tableinformation = 0x7f080000;
        public static final int textviewinformation = 0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_google_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_google_ads_AdView_adSize com.google.ads:adSize}</code></td><td> Inlined layout attribute for the AdView. </td></tr>
           <tr><td><code>{@link #com_google_ads_AdView_adUnitId com.google.ads:adUnitId}</code></td><td> The ad unit ID for the ad. </td></tr>
           <tr><td><code>{@link #com_google_ads_AdView_backgroundColor com.google.ads:backgroundColor}</code></td><td> The background color for an inlined advertisement. </td></tr>
           <tr><td><code>{@link #com_google_ads_AdView_primaryTextColor com.google.ads:primaryTextColor}</code></td><td> The color for the primary ad content. </td></tr>
           <tr><td><code>{@link #com_google_ads_AdView_refreshInterval com.google.ads:refreshInterval}</code></td><td> The period of inactivity between ad refreshes, in millis. </td></tr>
           <tr><td><code>{@link #com_google_ads_AdView_secondaryTextColor com.google.ads:secondaryTextColor}</code></td><td> The color for the secondary ad content. </td></tr>
           </table>
           @see #com_google_ads_AdView_adSize
           @see #com_google_ads_AdView_adUnitId
           @see #com_google_ads_AdView_backgroundColor
           @see #com_google_ads_AdView_primaryTextColor
           @see #com_google_ads_AdView_refreshInterval
           @see #com_google_ads_AdView_secondaryTextColor
         */
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#adSize}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>Inlined layout attribute for the AdView. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         
          @attr name com.google.ads:adSize
        */
        public static final int com_google_ads_AdView_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#adUnitId}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>The ad unit ID for the ad. 
         
          @attr name com.google.ads:adUnitId
        */
        public static final int com_google_ads_AdView_adUnitId = 1;
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>The background color for an inlined advertisement. Specified by either
             an XML attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         
          @attr name com.google.ads:backgroundColor
        */
        public static final int com_google_ads_AdView_backgroundColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>The color for the primary ad content. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         
          @attr name com.google.ads:primaryTextColor
        */
        public static final int com_google_ads_AdView_primaryTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>The period of inactivity between ad refreshes, in millis. Specifying
             this value enables automatic refresh. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         
          @attr name com.google.ads:refreshInterval
        */
        public static final int com_google_ads_AdView_refreshInterval = 5;
        /**
          <p>This symbol is the offset where the {@link com.pt.mommaps.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Description
	<p>The color for the secondary ad content. Specified by either an XML
             attribute or a single child &lt;com.google.ads.Ad&gt; element. 
         
          @attr name com.google.ads:secondaryTextColor
        */
        public static final int com_google_ads_AdView_secondaryTextColor = 4;
    }
}
