package com.pelvora;

public final class R {
    public static final class array {
        public static final int ad_id = 0x7f090000;
    }
    public static final class attr {
        public static final int confirm_logout=0x7f01000c;
        public static final int fetch_user_info=0x7f01000d;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int show_pictures=0x7f010000;
        public static final int extra_fields=0x7f010001;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int done_button_text=0x7f010004;
        public static final int done_button_background=0x7f010006;
        public static final int multi_select=0x7f010007;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
        public static final int title_bar_background=0x7f010005;
        public static final int preset_size=0x7f010010;
        public static final int is_cropped=0x7f010011;
    }
    public static final class color {
        public static final int com_facebook_picker_search_bar_background=0x7f060000;
        public static final int com_facebook_picker_search_bar_text=0x7f060001;
        public static final int com_facebook_blue=0x7f060002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f060003;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060004;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060005;
        public static final int com_facebook_loginview_text_color=0x7f060006;

        public static final int orange=0x7f060007;
        public static final int pink=0x7f060008;
        public static final int green=0x7f060009;
        public static final int black=0x7f06000a;
        public static final int white=0x7f06000b;
        public static final int red=0x7f06000c;
        public static final int gray=0x7f06000d;
        public static final int darkgray=0x7f06000e;
        public static final int darkgray2=0x7f06000f;
        public static final int lightgray=0x7f060010;
        public static final int yellow=0x7f060011;
        public static final int quiz_yellow=0x7f060012;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05000d;
        public static final int activity_vertical_margin=0x7f05000e;
        public static final int com_facebook_picker_divider_width=0x7f050001;
        public static final int com_facebook_picker_place_image_size=0x7f050000;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f050002;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f050003;
        public static final int com_facebook_loginview_padding_left=0x7f050004;
        public static final int com_facebook_loginview_padding_right=0x7f050005;
        public static final int com_facebook_loginview_padding_top=0x7f050006;
        public static final int com_facebook_loginview_padding_bottom=0x7f050007;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_facebook_loginview_text_size=0x7f050009;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f05000a;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f05000b;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f05000c;
    }
    public static final class drawable {
        public static final int com_facebook_logo=0x7f02001f;
        public static final int com_facebook_close=0x7f02001a;
        public static final int com_facebook_profile_default_icon=0x7f02002a;
        public static final int rakutenlogin=0x7f02008c;
        public static final int authenticate=0x7f020001;
        public static final int menu_f_05=0x7f020050;
        public static final int menu_f_cate=0x7f020051;
        public static final int menu_f_no=0x7f020052;
        public static final int menu_f_okini=0x7f020053;
        public static final int menu_f_okini_off=0x7f020054;
        public static final int menu_f_quiz=0x7f020055;
        public static final int menu_h_my_on=0x7f02005c;
        public static final int menu_h_home_on=0x7f020057;
        public static final int menu_h_log=0x7f020058;
        public static final int menu_h_my=0x7f02005b;
        public static final int menu_h_home=0x7f020056;
        public static final int menu_h_new=0x7f02005d;
        public static final int menu_h_new_on=0x7f02005f;
        public static final int menu_h_log_on=0x7f020059;
        public static final int menu_h_new_bak=0x7f02005e;
        public static final int menu_h_new_on_bak=0x7f020060;
        public static final int menu_h_logo=0x7f02005a;
        public static final int logo=0x7f020041;
        public static final int logo2=0x7f020042;
        public static final int hint0=0x7f020036;
        public static final int level1=0x7f02003d;
        public static final int level2=0x7f02003e;
        public static final int level3=0x7f02003f;
        public static final int level4=0x7f020040;
        public static final int quiz_q=0x7f02008a;
        public static final int rank0=0x7f02008d;
        public static final int rank1=0x7f02008e;
        public static final int rank2=0x7f02008f;
        public static final int rank3=0x7f020090;
        public static final int rank4=0x7f020091;
        public static final int sp=0x7f020095;
        public static final int time_ap1=0x7f020097;
        public static final int time_ap10=0x7f020098;
        public static final int time_ap11=0x7f020099;
        public static final int time_ap12=0x7f02009a;
        public static final int time_ap2=0x7f02009b;
        public static final int time_ap3=0x7f02009c;
        public static final int time_ap4=0x7f02009d;
        public static final int time_ap5=0x7f02009e;
        public static final int time_ap6=0x7f02009f;
        public static final int time_ap7=0x7f0200a0;
        public static final int time_ap8=0x7f0200a1;
        public static final int time_ap9=0x7f0200a2;

        public static final int no1=0x7f020062;
        public static final int no2=0x7f020064;
        public static final int no3=0x7f020065;
        public static final int no4=0x7f020066;
        public static final int no5=0x7f020067;
        public static final int no6=0x7f020068;
        public static final int no7=0x7f020069;
        public static final int no8=0x7f02006a;
        public static final int no9=0x7f02006b;
        public static final int no10=0x7f020063;
        public static final int joinnow_1=0x7f02003c;

        public static final int lun0=0x7f020043;
        public static final int lun1=0x7f020044;
        public static final int lun2=0x7f020047;
        public static final int lun3=0x7f020048;
        public static final int lun4=0x7f020049;
        public static final int lun5=0x7f02004a;
        public static final int lun6=0x7f02004b;
        public static final int lun7=0x7f02004c;
        public static final int lun8=0x7f02004d;
        public static final int lun9=0x7f02004e;
        public static final int lun10=0x7f020045;
        public static final int lun11=0x7f020046;

        public static final int button_green=0x7f02000d;
        public static final int button_yellow=0x7f02000e;
        public static final int credit_card=0x7f020030;
        public static final int crown=0x7f020031;
        public static final int heart=0x7f020035;
        public static final int gift=0x7f020032;
        public static final int gift_=0x7f020033;
        public static final int gotop=0x7f020034;
        public static final int title_bg=0x7f0200a3;
        public static final int title_bg2=0x7f0200a4;
        public static final int title_bg3=0x7f0200a5;
        public static final int background=0x7f020002;
        public static final int background_white=0x7f020009;
        public static final int background_white2=0x7f02000a;
        public static final int background_gradation_black=0x7f020004;
        public static final int background_gradation_bejyu=0x7f020003;
        public static final int background_gradation_lgray=0x7f020006;
        public static final int background_gradation_buttongray=0x7f020005;
        public static final int background_pink_grade=0x7f020007;
        public static final int background_purple=0x7f020008;
        public static final int button_gray=0x7f02000b;
        public static final int button_gray2=0x7f02000c;
        public static final int hint_ticket=0x7f020037;
        public static final int quiz_obi=0x7f020088;
        public static final int quiz_page_bg_ok=0x7f020089;
        public static final int quiz_ticket=0x7f02008b;
        public static final int quiz_no1_off=0x7f020071;
        public static final int quiz_no1_on=0x7f020072;
        public static final int quiz_no2_off=0x7f020074;
        public static final int quiz_no2_on=0x7f020075;
        public static final int quiz_no3_off=0x7f020077;
        public static final int quiz_no3_on=0x7f020078;
        public static final int quiz_no4_off=0x7f02007a;
        public static final int quiz_no4_on=0x7f02007b;
        public static final int quiz_no5_off=0x7f02007d;
        public static final int quiz_no5_on=0x7f02007e;
        public static final int quiz_no6_off=0x7f020080;
        public static final int quiz_no6_on=0x7f020081;
        public static final int quiz_no7_off=0x7f020083;
        public static final int quiz_no7_on=0x7f020084;
        public static final int quiz_no8_off=0x7f020086;
        public static final int quiz_no8_on=0x7f020087;
        public static final int quiz_no1_check=0x7f020070;
        public static final int quiz_no2_check=0x7f020073;
        public static final int quiz_no3_check=0x7f020076;
        public static final int quiz_no4_check=0x7f020079;
        public static final int quiz_no5_check=0x7f02007c;
        public static final int quiz_no6_check=0x7f02007f;
        public static final int quiz_no7_check=0x7f020082;
        public static final int quiz_no8_check=0x7f020085;
        public static final int quiz_btn=0x7f02006d;
        public static final int quiz_btn_off=0x7f02006e;
        public static final int quiz_btn_on=0x7f02006f;
        public static final int note=0x7f02006c;

        public static final int com_facebook_button_blue=0x7f020010;

        public static final int com_facebook_button_blue_pressed=0x7f020013;
        public static final int com_facebook_button_blue_focused=0x7f020011;
        public static final int com_facebook_button_blue_normal=0x7f020012;

        public static final int com_facebook_button_grey_pressed=0x7f020019;
        public static final int com_facebook_button_grey_normal=0x7f020018;
        public static final int com_facebook_button_grey_focused=0x7f020017;

        public static final int com_facebook_button_check_on=0x7f020016;
        public static final int com_facebook_button_check_off=0x7f020015;

        public static final int com_facebook_button_check=0x7f020014;

        public static final int com_facebook_inverse_icon=0x7f02001b;
        public static final int com_facebook_list_divider=0x7f02001c;
        public static final int com_facebook_list_section_header_background=0x7f02001d;
        public static final int com_facebook_loginbutton_silver=0x7f02001e;
        public static final int com_facebook_picker_item_background=0x7f020020;
        public static final int com_facebook_picker_list_focused=0x7f020021;
        public static final int com_facebook_picker_list_longpressed=0x7f020022;
        public static final int com_facebook_picker_list_pressed=0x7f020023;
        public static final int com_facebook_picker_list_selector=0x7f020024;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020025;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020026;
        public static final int com_facebook_picker_magnifier=0x7f020027;
        public static final int com_facebook_picker_top_button=0x7f020028;
        public static final int com_facebook_place_default_icon=0x7f020029;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02002b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002c;
        public static final int com_facebook_top_background=0x7f02002d;
        public static final int com_facebook_top_button=0x7f02002e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002f;
        public static final int aptouroku_btn_07=0x7f020000;
        public static final int runner=0x7f020093;

        public static final int camlogo=0x7f02000f;

        public static final int magnify=0x7f02004f;
        public static final int ipad=0x7f02003b;
        public static final int neo_point=0x7f020061;
        public static final int setting=0x7f020094;
        public static final int com_facebook_picker_default_separator_color=0x7f0200a6;
        public static final int ic_launcher=0x7f020038;
        public static final int ic_menu_name=0x7f020039;
        public static final int icon=0x7f02003a;
        public static final int refresh=0x7f020092;
        public static final int splash=0x7f020096;
    }
    public static final class id {
        public static final int com_facebook_picker_checkbox_stub=0x7f040042;
        public static final int com_facebook_picker_title_bar_stub=0x7f040047;

        public static final int com_facebook_picker_done_button=0x7f040045;
        public static final int com_facebook_search_bar_view=0x7f04004a;
        public static final int com_facebook_picker_title_bar=0x7f040048;
        public static final int com_facebook_picker_search_text=0x7f04004b;
        public static final int com_facebook_picker_list_view=0x7f04003a;
        public static final int com_facebook_picker_activity_circle=0x7f04003b;
        public static final int com_facebook_picker_row_activity_circle=0x7f04003d;


        public static final int com_facebook_picker_checkbox=0x7f04003e;
        public static final int com_facebook_picker_image=0x7f04003f;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040040;
        public static final int com_facebook_picker_title=0x7f040041;
        public static final int picker_subtitle=0x7f040049;

        public static final int com_facebook_picker_list_section_header=0x7f040043;
        public static final int com_facebook_picker_top_bar=0x7f040044;

        public static final int com_facebook_picker_divider=0x7f040046;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f04004c;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f04004d;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f04004e;
        public static final int com_facebook_login_activity_progress_bar=0x7f04003c;

        public static final int small=0x7f040000;
        public static final int normal=0x7f040001;
        public static final int large=0x7f040002;
        public static final int name=0x7f040038;
        public static final int icon=0x7f040036;



        public static final int textView3=0x7f040051;
        public static final int textView1=0x7f040004;
        public static final int textView2=0x7f040005;
        public static final int btnRegist=0x7f040006;
        public static final int btnLogin=0x7f040008;
        public static final int btnSite=0x7f04000a;
        public static final int topContents=0x7f04000b;


        public static final int main_panel=0x7f040055;
        public static final int emailText=0x7f040056;
        public static final int passwordText=0x7f040057;
        public static final int passwdText=0x7f040058;
        public static final int remind=0x7f04005e;
        public static final int textView8=0x7f04005c;
        public static final int saveChkbox=0x7f04005a;
        public static final int GoButton=0x7f04005b;
        public static final int WaitBar=0x7f040037;
        public static final int Retry=0x7f040052;
        public static final int wait_panel=0x7f040053;

        public static final int Set=0x7f04009b;
        public static final int textComment=0x7f0400f2;
        public static final int layout_dialog=0x7f04004f;
        public static final int textview_dialog=0x7f040050;
        public static final int Title=0x7f0400ea;
        public static final int bg=0x7f0400ec;
        public static final int txtTitle=0x7f0400eb;
        public static final int txtCourse=0x7f0400ed;
        public static final int txtName=0x7f0400ee;
        public static final int txtNickName=0x7f0400dd;
        public static final int Img=0x7f0400d6;
        public static final int Text=0x7f0400d7;

        public static final int txtComment=0x7f0400f0;
        public static final int txtStock=0x7f0400ef;
        public static final int action_settings=0x7f0400f4;
        public static final int menu_settings=0x7f0400f3;
        public static final int imgTitle=0x7f0400f1;
        public static final int imgPrize=0x7f040071;
        public static final int imgCrown=0x7f040072;
        public static final int textRank=0x7f040073;

        public static final int imgLun=0x7f040076;
        public static final int textLevel=0x7f040075;
        public static final int voice=0x7f040074;
        public static final int voiceNick=0x7f040077;
        public static final int voiceTime=0x7f040078;
        public static final int voiceComment=0x7f040079;
        public static final int hint_icon=0x7f04007a;

        public static final int header=0x7f040081;
        public static final int headerText=0x7f040082;
        public static final int footer=0x7f04007f;
        public static final int footerText=0x7f040080;

        public static final int explain=0x7f040070;
        public static final int hint1=0x7f04007b;
        public static final int hint2=0x7f04007c;
        public static final int hint3=0x7f04007d;
        public static final int hint4=0x7f04007e;

        public static final int newuser=0x7f04005f;
        public static final int checkOver18=0x7f04006e;
        public static final int readPolicy=0x7f04006f;
        public static final int checkRule=0x7f040083;
        public static final int txtNeoPoint=0x7f0400e6;
        public static final int neoPointView=0x7f0400e4;
        public static final int imgNeoPoint=0x7f0400e5;
        public static final int txtHintTicket=0x7f0400e3;
        public static final int hintTicketView=0x7f0400e1;
        public static final int txtQuizTicket=0x7f0400e0;
        public static final int quizTicketView=0x7f0400de;
        public static final int userInfo=0x7f0400db;
        public static final int progressBar=0x7f0400da;
        public static final int btnSearch=0x7f0400ce;
        public static final int btnQuizSearch=0x7f0400cf;
        public static final int btnCateSearch=0x7f0400d0;
        public static final int col2Cs=0x7f0400d2;
        public static final int col2Img=0x7f0400d3;
        public static final int col2Name=0x7f0400d4;
        public static final int col2Txt=0x7f0400d5;
        public static final int btnSetting=0x7f0400d1;
        public static final int tvCountCs=0x7f0400ca;
        public static final int tvCountName=0x7f0400cb;
        public static final int tvCountStock=0x7f0400cc;
        public static final int tvCountTxt=0x7f0400cd;
        public static final int imgNewBtn=0x7f0400d9;
        public static final int imgHomeBtn=0x7f0400d8;
        public static final int btnPolicy=0x7f04006d;
        public static final int btnRule=0x7f04006c;
        public static final int imgHintTicket=0x7f0400e2;
        public static final int imgQuizTicket=0x7f0400df;
        public static final int imgRank=0x7f0400dc;
        public static final int textCourse=0x7f0400e7;
        public static final int textName=0x7f0400e8;
        public static final int textNickname=0x7f0400e9;
        public static final int txtScd=0x7f0400b3;
        public static final int newTitle=0x7f0400c3;
        public static final int osuTitle=0x7f0400c6;
        public static final int rankTitle=0x7f0400bb;
        public static final int imgRankTitle=0x7f0400bc;
        public static final int reviewTitle=0x7f0400b8;
        public static final int imgReviewTitle=0x7f0400b9;
        public static final int genderText=0x7f040088;
        public static final int spinner2=0x7f04008a;
        public static final int spinner1=0x7f040089;
        public static final int spinner3=0x7f04008c;
        public static final int nickname=0x7f04008b;
        public static final int familyName=0x7f040087;
        public static final int givenName=0x7f040086;
        public static final int textView=0x7f040084;
        public static final int radioGroup1=0x7f04008d;
        public static final int radio0=0x7f04008e;
        public static final int radio1=0x7f04009a;
        public static final int radio2=0x7f04008f;
        public static final int viewWait=0x7f0400b0;
        public static final int webViewSecond=0x7f0400af;

        public static final int scrollView1=0x7f040003;

        public static final int time_ap=0x7f040015;
        public static final int time_limit=0x7f040016;
        public static final int quiz_no1=0x7f040017;
        public static final int quiz_no2=0x7f040018;
        public static final int quiz_no3=0x7f040019;
        public static final int quiz_no4=0x7f04001a;
        public static final int quiz_no5=0x7f04001b;
        public static final int quiz_no6=0x7f04001c;
        public static final int quiz_no7=0x7f04001d;
        public static final int middle=0x7f04001e;
        public static final int bottom=0x7f040021;
        public static final int quit_panel=0x7f040035;
        public static final int correct_panel=0x7f04002c;
        public static final int correct_msg2=0x7f04002e;

        public static final int textInfo=0x7f04000c;
        public static final int btnBack=0x7f04000d;
        public static final int backButton=0x7f040010;
        public static final int searchButton=0x7f040011;
        public static final int nextButton=0x7f040012;


        public static final int newpButton1=0x7f0400a8;
        public static final int frameLayout1=0x7f0400a5;
        public static final int topButton1=0x7f04009d;
        public static final int topButton2=0x7f04009e;
        public static final int topNickname=0x7f04009f;
        public static final int topNeoPoint=0x7f0400a0;
        public static final int topNeoGift=0x7f0400a2;
        public static final int topLoNeoGift=0x7f0400a1;
        public static final int topLoNeoPoint=0x7f0400a3;
        public static final int topHintTicket=0x7f0400a4;

        public static final int linearLayout4=0x7f040066;
        public static final int rakutenButton=0x7f040065;
        public static final int linearLayout3=0x7f040064;
        public static final int imageView1=0x7f040069;
        public static final int scroller=0x7f040063;
        public static final int linearLayout1=0x7f040059;
        public static final int textView4=0x7f040054;
        public static final int textView9=0x7f040061;
        public static final int textView6=0x7f040060;
        public static final int btnOauth=0x7f04006a;
        public static final int textView7=0x7f040067;
        public static final int btnOauth2=0x7f04006b;
        public static final int textView5=0x7f040062;
        public static final int linearLayout2=0x7f04005d;
        public static final int TextView01=0x7f040007;
        public static final int TextView02=0x7f040009;
        public static final int TextView03=0x7f0400bd;
        public static final int imageView2=0x7f04001f;

        public static final int head=0x7f040014;
        public static final int quiz_panel=0x7f040013;
        public static final int submenu=0x7f04000f;
        public static final int AppClose=0x7f040068;
        public static final int comment=0x7f040039;
        public static final int web=0x7f04000e;

        public static final int backButton1=0x7f0400a9;
        public static final int imgLogo=0x7f0400aa;
        public static final int root=0x7f0400ab;
        public static final int img=0x7f0400ac;
        public static final int text=0x7f0400ad;
        public static final int course_name=0x7f0400ae;
        public static final int logo=0x7f04009c;
        public static final int textWait=0x7f0400b1;
        public static final int btnCategory=0x7f040095;
        public static final int btnNew=0x7f040094;
        public static final int btnKeyword=0x7f040093;
        public static final int btnCourse=0x7f040096;
        public static final int btnVoice=0x7f040097;
        public static final int btnTop=0x7f040098;
        public static final int btnClose=0x7f040099;
        public static final int setButton1=0x7f0400a6;
        public static final int searchButton1=0x7f0400a7;
        public static final int scd=0x7f040090;
        public static final int whatTitle=0x7f0400b4;
        public static final int search=0x7f0400b2;
        public static final int webView1=0x7f0400b5;
        public static final int webView2=0x7f0400b6;
        public static final int webView3=0x7f0400c2;
        public static final int reviewHListView=0x7f0400ba;
        public static final int imgNewTitle=0x7f0400c4;
        public static final int newGridView=0x7f0400c5;
        public static final int imgOsuTitle=0x7f0400c7;
        public static final int osuGridView=0x7f0400c8;
        public static final int imgCDPrize=0x7f0400c9;
        public static final int rankHListView=0x7f0400bf;
        public static final int upperListContainer=0x7f0400c0;
        public static final int upperListView=0x7f0400c1;
        public static final int whatListView=0x7f0400b7;
        public static final int tempText=0x7f040085;
        public static final int btnRank=0x7f0400be;
        public static final int btnScd=0x7f040091;
        public static final int keyword=0x7f040092;
        public static final int ans1=0x7f040022;
        public static final int ans2=0x7f040023;
        public static final int ans3=0x7f040024;
        public static final int ans4=0x7f040025;
        public static final int ans5=0x7f040026;
        public static final int question=0x7f040020;
        public static final int correct_msg1=0x7f04002d;
        public static final int correctBtn=0x7f04002f;
        public static final int perfect_panel=0x7f040027;
        public static final int perfect_msg1=0x7f040028;
        public static final int perfect_msg2=0x7f040029;
        public static final int perfect_image=0x7f04002a;
        public static final int perfectBtn=0x7f04002b;
        public static final int wrong_panel=0x7f040030;
        public static final int wrong_msg1=0x7f040031;
        public static final int wrong_msg2=0x7f040032;
        public static final int againBtn=0x7f040033;
        public static final int wrongBtn=0x7f040034;


    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030006;
        public static final int com_facebook_picker_checkbox=0x7f030009;
        public static final int com_facebook_picker_title_bar=0x7f03000e;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000f;
        public static final int com_facebook_picker_activity_circle_row=0x7f030008;
        public static final int com_facebook_picker_search_box=0x7f03000d;
        public static final int com_facebook_picker_list_section_header=0x7f03000c;

        public static final int com_facebook_picker_image=0x7f03000a;

        public static final int com_facebook_picker_list_row=0x7f03000b;
        public static final int com_facebook_placepickerfragment=0x7f030010;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030011;
        public static final int com_facebook_search_bar_layout=0x7f030012;
        public static final int com_facebook_usersettingsfragment=0x7f030013;
        public static final int error=0x7f030015;
        public static final int com_facebook_login_activity_layout=0x7f030007;

        public static final int dialog=0x7f030014;
        public static final int main=0x7f030017;
        public static final int catalog_list=0x7f030004;

        public static final int prize_list_voice=0x7f03001e;

        public static final int rakutenreg2=0x7f030021;

        public static final int top_base=0x7f03002c;
        public static final int top_rank=0x7f030035;
        public static final int top_contents=0x7f03002d;
        public static final int top_footer=0x7f030030;
        public static final int top_upper_col1=0x7f030037;
        public static final int top_grid_col3=0x7f030032;

        public static final int activate=0x7f030000;
        public static final int setting=0x7f030028;
        public static final int top_what=0x7f03003a;
        public static final int top_grid_col2=0x7f030031;

        public static final int top_upper_col1_s=0x7f030038;
        public static final int top_upper_col1_y=0x7f030039;
        public static final int top_review=0x7f030036;

        public static final int top_countdown=0x7f03002f;

        public static final int top_contents_bak=0x7f03002e;

        public static final int top_header=0x7f030033;
        public static final int top_page=0x7f030034;
        public static final int prize_list_header=0x7f03001d;
        public static final int prize_list_footer=0x7f03001c;

        public static final int todays_deal=0x7f03002b;
        public static final int rakuten=0x7f03001f;
        public static final int category_list=0x7f030005;
        public static final int prize_list=0x7f03001b;
        public static final int regist_ad=0x7f030024;
        public static final int price_menu_dialog=0x7f03001a;

        public static final int oauth=0x7f030018;
        public static final int regist_bak=0x7f030025;
        public static final int login=0x7f030016;
        public static final int regist2=0x7f030023;
        public static final int search=0x7f030027;
        public static final int regist=0x7f030022;
        public static final int regist_country=0x7f030026;

        public static final int rakutenreg=0x7f030020;
        public static final int policy=0x7f030019;
        public static final int activity_tobe_catalog=0x7f030002;
        public static final int siteview=0x7f030029;
        public static final int splash=0x7f03002a;

        public static final int activity_tobe_quiz=0x7f030003;

        public static final int activity_tobe_buy_ticket=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f0a0001;
        public static final int activity_tobe_catalog=0x7f0a0000;
        public static final int tobe_buy_ticket=0x7f0a0002;
        public static final int tobe_quiz=0x7f0a0003;
    }
    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;

        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_permissions=0x7f070018;

        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f07000a;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f070008;
        public static final int com_facebook_picker_done_button_text = 0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f07000d;

        public static final int hint_ticket_shop = 0x7f070023;
        public static final int hint_ticket_10 = 0x7f070024;
        public static final int hint_ticket_20 = 0x7f070025;
        public static final int hint_ticket_30 = 0x7f070026;
        public static final int hint_ticket_50 = 0x7f070027;

        public static final int hello = 0x7f070030;
        public static final int main_msg = 0x7f070031;
        public static final int next_msg = 0x7f070032;
        public static final int menu_main = 0x7f070033;
        public static final int menu_next = 0x7f070034;
        public static final int menu_mypage = 0x7f070035;
        public static final int menu_finish = 0x7f070037;
        public static final int menu_search = 0x7f070036;
        public static final int title_activity_tobe_catalog = 0x7f070042;
        public static final int action_settings = 0x7f070044;
        public static final int title_activity_main = 0x7f070043;
        public static final int menu_settings = 0x7f070041;

        public static final int app_name = 0x7f070019;
        public static final int quiz_ticket_shop = 0x7f07001a;
        public static final int quiz_ticket_1 = 0x7f07001b;
        public static final int quiz_ticket_3 = 0x7f07001c;
        public static final int quiz_ticket_5 = 0x7f07001d;
        public static final int quiz_ticket_10 = 0x7f07001e;
        public static final int quiz_ticket_20 = 0x7f07001f;
        public static final int quiz_ticket_30 = 0x7f070020;
        public static final int quiz_ticket_50 = 0x7f070021;
        public static final int quiz_ticket_100 = 0x7f070022;
        public static final int top_new = 0x7f07002a;
        public static final int top_osusume = 0x7f07002b;
        public static final int top_review = 0x7f070029;
        public static final int top_what = 0x7f070028;
        public static final int top_back = 0x7f07002c;
        public static final int top_rank = 0x7f07002d;
        public static final int top_challenge = 0x7f07002e;
        public static final int nowprinting = 0x7f07002f;
        public static final int oauth_info2 = 0x7f07003c;
        public static final int login_confirm = 0x7f07003b;
        public static final int already_exist = 0x7f070039;
        public static final int regist_complete = 0x7f07003a;

        public static final int regist_complete_type2 = 0x7f07003d;

        public static final int blank_html = 0x7f070038;

        public static final int hello_world = 0x7f070040;

        public static final int body_rule = 0x7f07003e;
        public static final int body_privasy = 0x7f07003f;
        public static final int title_activity_tobe_quiz = 0x7f070045;
        public static final int title_activity_tobe_buy_ticket = 0x7f070046;
    }
    public static final class style {
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;
    }
    public static final class styleable {
        /** ////////////////////////////////////////////////////////////// Picker Fragments  */
        public static final int[] com_facebook_picker_fragment={
                0x7f010000,
                0x7f010001,
                0x7f010002,
                0x7f010003,
                0x7f010004,
                0x7f010005,
                0x7f010006
        };
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_done_button_background=6;

        /** ////////////////////////////////////////////////////////////// Friend Picker Fragment  */
        public static final int[] com_facebook_friend_picker_fragment={
                0x7f010007
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;

        /** ////////////////////////////////////////////////////////////// Place Picker Fragment  */
        public static final int[] com_facebook_place_picker_fragment={
                0x7f010008,
                0x7f010009,
                0x7f01000a,
                0x7f01000b
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;

        /** ////////////////////////////////////////////////////////////// Login View  */
        public static final int[] com_facebook_login_view={
                0x7f01000c,
                0x7f01000d,
                0x7f01000e,
                0x7f01000f
        };
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;

        /** ////////////////////////////////////////////////////////////// Profile Picture View  */
        public static final int[] com_facebook_profile_picture_view={
                0x7f010010,
                0x7f010011
        };
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int com_facebook_profile_picture_view_is_cropped=1;
    }
}
