package com.example.duonachi;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int BackgroundColor = 2131034112;
        public static int ButtonColor = 2131034113;
        public static int ButtonTextColor = 2131034114;
        public static int black = 2131034148;
        public static int white = 2131034753;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int about = 2131165304;
        public static int eatwhat = 2131165320;
        public static int history = 2131165321;
        public static int ic_launch = 2131165326;
        public static int ic_launcher_background = 2131165327;
        public static int ic_launcher_foreground = 2131165328;
        public static int identify = 2131165337;
        public static int identifyresult = 2131165338;
        public static int logo = 2131165339;
        public static int main = 2131165351;
        public static int posterqr = 2131165412;
        public static int rounded_button_background = 2131165413;
        public static int start = 2131165414;
        public static int test = 2131165415;
        public static int test1 = 2131165416;
    }

    public static final class id {
        private id() {
        }

        public static int BackButton = 2131230723;
        public static int ChangeResultButton = 2131230725;
        public static int IdentifyAgainButton = 2131230727;
        public static int PhotoIdentifyButton = 2131230730;
        public static int QRcode = 2131230731;
        public static int Result_textView = 2131230732;
        public static int SelfDefineButton = 2131230738;
        public static int StartButton = 2131230739;
        public static int StartIdentifyButton = 2131230740;
        public static int TakePhotoButton = 2131230743;
        public static int ToIdentifyButton = 2131230744;
        public static int confirm_button = 2131230853;
        public static int dialog_edit_lst = 2131230881;
        public static int edit_text = 2131230903;
        public static int figure_ready_imageview = 2131230914;
        public static int imageView0 = 2131230951;
        public static int imageView1 = 2131230952;
        public static int imageView2 = 2131230953;
        public static int imageView3 = 2131230954;
        public static int linearLayout0 = 2131230973;
        public static int linearLayout1 = 2131230974;
        public static int linearLayout2 = 2131230975;
        public static int linearLayout3 = 2131230976;
        public static int result_imageview = 2131231083;
        public static int textView0 = 2131231187;
        public static int textView1 = 2131231188;
        public static int textView2 = 2131231189;
        public static int textView3 = 2131231190;
        public static int toAboutButton = 2131231204;
        public static int toEWButton = 2131231205;
        public static int toHistoryButton = 2131231206;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_about = 2131427356;
        public static int activity_eatwhat = 2131427357;
        public static int activity_history = 2131427358;
        public static int activity_identify = 2131427359;
        public static int activity_identify_result = 2131427360;
        public static int activity_main = 2131427361;
        public static int eatwhat_dialog = 2131427378;
        public static int ic_launch = 2131427379;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {
        }

        public static int Base_Theme_DuoNachi = 2131755095;
        public static int MyButtonStyle = 2131755313;
        public static int Theme_DuoNachi = 2131755546;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int file_paths = 2131886082;
    }
}
