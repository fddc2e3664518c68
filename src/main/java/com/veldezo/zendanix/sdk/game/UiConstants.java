/*
 * Groups fixed UI values into nested holder classes: bare names of image and nine-patch files, one
 * XML file name, ints named as colors and as codes, and Chinese label and hint texts. Nothing here
 * computes anything; every nested class holds only public static final fields initialised with
 * literals. Java inlines such compile-time constants into the code that reads them, so a changed
 * value reaches only callers that are recompiled against it.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * The outer class declares no members of its own. Each nested class is static, so its fields are
 * read as, for example, UiConstants.ImageNames.adImage, without creating any instance.
 */
public class UiConstants
{

    /**
     * Holds a single XML file name with no directory part, so whatever opens it must supply the
     * location.
     */
    public static class FileNames
    {
        public static final String attrsFileName = "attrs.xml";
    }

    /**
     * Bare image file names with their extension and no directory prefix. Most end in .png, but
     * textAdImage and exitDefaultImage end in .jpg, so a lookup that assumes one extension would
     * miss those two.
     */
    public static class ImageNames
    {
        public static final String adImage = "ad.png";
        /**
         * The hover icon and its red-point variant are separate files. The same base and redpoint
         * pairing recurs for the floatview message, news and giftpack images further down.
         */
        public static final String appiconHoverImage = "appicon_hover.png";
        public static final String appiconHoverRedpointImage = "appicon_hover_redpoint.png";
        public static final String appiconNormalImage = "appicon_normal.png";
        /**
         * Unchecked and checked states are two separate files, so a toggle has to swap between
         * both names.
         */
        public static final String checkFalseImage = "check_false.png";
        public static final String checkTrueImage = "check_true.png";
        /**
         * The string ends in close1 although the field name does not; lookups match the string,
         * not the field name.
         */
        public static final String coinPayCloseImage = "coin_pay_close1.png";
        public static final String dropdownBtnNormalImage = "dropdown_btn_normal.png";
        /**
         * This is the skin variant of the dropdown button. Other skin variants include
         * skinVerifyImage, skinPhoneImage and the loginSkinBg and dropDownSkin nine-patches.
         */
        public static final String dropdownBtnNormalSkinImage = "dropdown_btn_normal_skin.png";
        /**
         * The floatview_ images form one group, with floatviewBgLeft and floatviewBgRight kept
         * among the nine-patches instead.
         */
        public static final String floatviewFuliImage = "floatview_fuli.png";
        public static final String floatviewGiftImage = "floatview_gift.png";
        public static final String floatviewItemBgImage = "floatview_item_bg.png";
        public static final String floatviewMessageImage = "floatview_message.png";
        public static final String floatviewMessageRedpointImage = "floatview_message_redpoint.png";
        /**
         * Unlike floatviewGiftImage, this string carries the zendanix_ prefix and a red suffix, so
         * the two are distinct files.
         */
        public static final String zendanixFloatviewGiftRedImage = "zendanix_floatview_gift_red.png";
        public static final String floatviewServiceImage = "floatview_service.png";
        public static final String floatviewUserImage = "floatview_user.png";
        public static final String getverifycodeImage = "getverifycode.png";
        public static final String logoLogin201606Image = "logo_login_201606.png";
        /**
         * This starts a normal and pressed pair; both strings must exist as files for a two-state
         * button to show either state.
         */
        public static final String moreNormalImage = "more_normal.png";
        public static final String morePressedImage = "more_pressed.png";
        public static final String goImage = "go.png";
        public static final String zendanixAdCloseLanImage = "zendanix_ad_close_lan.png";
        public static final String zendanixAdClosePorImage = "zendanix_ad_close_por.png";
        public static final String zendanixBindPhoneImage = "zendanix_bind_phone.png";
        public static final String zendanixChangePasswordImage = "zendanix_change_password.png";
        public static final String zendanixHelpImage = "zendanix_help.png";
        public static final String zendanixIdNumberImage = "zendanix_id_number.png";
        public static final String zendanixIllustrateImage = "zendanix_illustrate.png";
        public static final String zendanixKonzhongkuanImage = "zendanix_konzhongkuan.png";
        public static final String zendanixLoginLoadingImage = "zendanix_login_loading.png";
        public static final String zendanixLoginLoadingNewImage = "zendanix_login_loading_new.png";
        public static final String zendanixLoginProgressBgImage = "zendanix_login_progress_bg.png";
        /**
         * This names a plain png. NinePatchNames.orangePressNinePatch names
         * zendanix_orange_press.9.png, which is a different file despite the shared base name.
         */
        public static final String zendanixOrangePressImage = "zendanix_orange_press.png";
        public static final String zendanixPasswordImage = "zendanix_password.png";
        public static final String zendanixPhoneIconImage = "zendanix_phone_icon.png";
        public static final String zendanixRemarkBgImage = "zendanix_remark_bg.png";
        public static final String zendanixRightNextImage = "zendanix_right_next.png";
        public static final String zendanixShareRuleImage = "zendanix_share_rule.png";
        public static final String zendanixUserAccountImage = "zendanix_user_account.png";
        public static final String zendanixVerificationImage = "zendanix_verification.png";
        public static final String zendanixWjyLoadBgImage = "zendanix_wjy_load_bg.png";
        public static final String zendanixXsmmImage = "zendanix_xsmm.png";
        public static final String zendanixYcmmImage = "zendanix_ycmm.png";
        public static final String phoneLoginSwichIconImage = "phone_login_swich_icon.png";
        public static final String textAdImage = "text_ad.jpg";
        public static final String userMore1Image = "user_more_1.png";
        public static final String userMore2Image = "user_more_2.png";
        public static final String regetverifycodeImage = "regetverifycode.png";
        public static final String smArrowDownImage = "sm_arrow_down.png";
        public static final String smArrowUpImage = "sm_arrow_up.png";
        /**
         * Several sm_ strings mix upper and lower case (sm_ChargeMoney, sm_Mall, sm_Retreat),
         * while sm_rectangle and the sm_arrow_ pair are lower case. A case-sensitive file lookup
         * needs the exact spelling.
         */
        public static final String smChargeMoneyImage = "sm_ChargeMoney.png";
        public static final String smMallImage = "sm_Mall.png";
        public static final String smRectangleImage = "sm_rectangle.png";
        public static final String smRetreatImage = "sm_Retreat.png";
        /**
         * The field names say vertical, but both strings read vertital; the string is what has to
         * match the file on disk.
         */
        public static final String verticalBackNormalImage = "vertital_back_normal.png";
        public static final String verticalBackPressedImage = "vertital_back_pressed.png";
        /**
         * The numbered close images (close_1 to close_4) are separate files and are not declared
         * next to each other.
         */
        public static final String close1Image = "close_1.png";
        public static final String close2Image = "close_2.png";
        public static final String exitDefaultImage = "exit_default.jpg";
        public static final String gouImage = "gou.png";
        public static final String icShareCopy1Image = "ic_share_copy1.png";
        public static final String iconBackImage = "icon_back.png";
        public static final String iconCloseImage = "icon_close.png";
        public static final String iconCloseBlack1Image = "icon_close_black1.png";
        public static final String iconGameImage = "icon_game.png";
        public static final String iconGiftImage = "icon_gift.png";
        public static final String iconTxImage = "icon_tx.png";
        public static final String kuangImage = "kuang.png";
        public static final String lineAdImage = "line_ad.png";
        public static final String mark1Image = "mark_1.png";
        public static final String mark2Image = "mark_2.png";
        public static final String qrTipsImage = "qr_tips.png";
        public static final String shoumegCloseDeleImage = "shoumeg_close_dele.png";
        public static final String certificationImage = "certification.png";
        public static final String passwordImage = "password.png";
        public static final String goBack2Image = "go_back2.png";
        /**
         * The option images form a left and right pair, and the consulting_service_tab images just
         * below form a second left and right pair.
         */
        public static final String optionLeftImage = "option_left.png";
        public static final String optionRightImage = "option_right.png";
        public static final String consultingServiceTabLeftImage = "consulting_service_tab_left.png";
        public static final String consultingServiceTabRightImage = "consulting_service_tab_right.png";
        public static final String refreshImage = "refresh.png";
        public static final String nothingImage = "nothing.png";
        public static final String helpImage = "help.png";
        public static final String qqIconImage = "qq_icon.png";
        public static final String phoneIconImage = "phone_icon.png";
        public static final String emailIconImage = "email_icon.png";
        public static final String noBbsNewsImage = "no_bbs_news.png";
        /**
         * Selected and unselected states are separate files, like the radio, radio_selected and
         * radio_un_selected images further down.
         */
        public static final String selectedImage = "selected.png";
        public static final String unSelectedImage = "un_selected.png";
        public static final String logoIconImage = "logo_icon.png";
        public static final String bankImage = "bank.png";
        public static final String localizeImage = "localize.png";
        public static final String personImage = "person.png";
        public static final String radioImage = "radio.png";
        public static final String radioBigImage = "radio_big.png";
        /**
         * The wyb button has a second un variant, and wyb_icon appears later as a separate file.
         */
        public static final String wybButtonImage = "wyb_button.png";
        public static final String wybButtonUnImage = "wyb_button_un.png";
        /**
         * The icon_pay_ images cover wx and alipay here, and upmp further down.
         */
        public static final String iconPayWxImage = "icon_pay_wx.png";
        public static final String iconPayAlipayImage = "icon_pay_alipay.png";
        public static final String zendanixPhoneImage = "zendanix_phone.png";
        public static final String attentionImage = "attention.png";
        public static final String goBackImage = "go_back.png";
        public static final String close3Image = "close_3.png";
        public static final String zendanixCloseDele2Image = "zendanix_close_dele2.png";
        /**
         * The contact_service_ images are four icons with the same prefix, distinct from qq_icon,
         * phone_icon and email_icon above.
         */
        public static final String contactServicePhoneImage = "contact_service_phone.png";
        public static final String contactServiceEmailImage = "contact_service_email.png";
        public static final String contactServiceQqImage = "contact_service_qq.png";
        public static final String contactServiceWechatImage = "contact_service_wechat.png";
        public static final String defaultAccountIconImage = "default_account_icon.png";
        public static final String welfareImage = "welfare.png";
        public static final String informationImage = "information.png";
        public static final String newsImage = "news.png";
        /**
         * The news and giftpack images each come with a redpoint variant declared right after the
         * base image.
         */
        public static final String newsRedpointImage = "news_redpoint.png";
        public static final String giftpackImage = "giftpack.png";
        public static final String giftpackRedpointImage = "giftpack_redpoint.png";
        public static final String bbsImage = "bbs.png";
        public static final String accountImage = "account.png";
        public static final String customerServiceImage = "customer_service.png";
        public static final String close4Image = "close_4.png";
        public static final String djjIconImage = "djj_icon.png";
        public static final String integralIconImage = "integral_icon.png";
        public static final String wybIconImage = "wyb_icon.png";
        public static final String amountImage = "amount.png";
        public static final String recordImage = "record.png";
        public static final String iconPayUpmpImage = "icon_pay_upmp.png";
        public static final String qrpayImage = "qrpay.png";
        public static final String skinVerifyImage = "skin_verify.png";
        public static final String skinPhoneImage = "skin_phone.png";
        /**
         * These are the selected and unselected radio images, separate from radioImage and
         * radioBigImage above.
         */
        public static final String radioSelectedImage = "radio_selected.png";
        public static final String radioUnSelectedImage = "radio_un_selected.png";
        public static final String bgGrayImage = "bg_gray.png";
        public static final String submitSuccessImage = "submit_success.png";
    }

    /**
     * Every string here ends in .9.png, the Android suffix for nine-patch images whose one-pixel
     * border marks the stretchable and content areas. Like ImageNames, they are bare names without
     * a directory.
     */
    public static class NinePatchNames
    {
        public static final String orangePressNinePatch = "zendanix_orange_press.9.png";
        /**
         * Blue buttons come as a normal and pressed pair; orange1, orange and loginGreen follow
         * the same pattern. The orange button also has a third, selected state, and buttonDisable
         * serves as a shared disabled look.
         */
        public static final String blueButtonNormalNinePatch = "blue_button_normal.9.png";
        public static final String blueButtonPressedNinePatch = "blue_button_pressed.9.png";
        public static final String buttonDisableNinePatch = "button_disable.9.png";
        public static final String dropDownNinePatch = "drop_down.9.png";
        public static final String editTextNinePatch = "edit_text.9.png";
        public static final String floatviewBgLeftNinePatch = "floatview_bg_left.9.png";
        public static final String floatviewBgRightNinePatch = "floatview_bg_right.9.png";
        /**
         * The login background has a skin variant, as does dropDown at the end of this class.
         */
        public static final String loginBgNinePatch = "login_bg.9.png";
        public static final String loginSkinBgNinePatch = "login_skin_bg.9.png";
        public static final String orange1ButtonNormalNinePatch = "orange1_button_normal.9.png";
        /**
         * This background is its own file. ImageNames.zendanixLoginProgressBgImage names a plain
         * zendanix_login_progress_bg.png without the _new part.
         */
        public static final String zendanixLoginProgressBgNewNinePatch = "zendanix_login_progress_bg_new.9.png";
        public static final String orange1ButtonPressedNinePatch = "orange1_button_pressed.9.png";
        public static final String orangeButtonNormalNinePatch = "orange_button_normal.9.png";
        public static final String orangeButtonPressedNinePatch = "orange_button_pressed.9.png";
        public static final String orangeButtonSelectedNinePatch = "orange_button_selected.9.png";
        public static final String pupBgNinePatch = "pup_bg.9.png";
        public static final String transparentNinePatch = "transparent.9.png";
        /**
         * Green and red buttons come as numbered 1 and 2 files, and so do the nav lines below;
         * these numbers are part of the names, not states known to this code.
         */
        public static final String buttonGreen1NinePatch = "button_green_1.9.png";
        public static final String buttonGreen2NinePatch = "button_green_2.9.png";
        public static final String buttonRed1NinePatch = "button_red_1.9.png";
        public static final String buttonRed2NinePatch = "button_red_2.9.png";
        public static final String loginGreenNormalNinePatch = "login_green_normal.9.png";
        public static final String loginGreenPressedNinePatch = "login_green_pressed.9.png";
        public static final String navLine1NinePatch = "nav_line_1.9.png";
        public static final String navLine2NinePatch = "nav_line_2.9.png";
        public static final String payInfoBgNinePatch = "pay_info_bg.9.png";
        /**
         * This is a nine-patch distinct from ImageNames.kuangImage, which names the plain
         * kuang.png.
         */
        public static final String zendanixKuangNinePatch = "zendanix_kuang.9.png";
        /**
         * This is the unpressed counterpart to orangePressNinePatch at the top of this class.
         */
        public static final String zendanixOrangeUnpressNinePatch = "zendanix_orange_unpress.9.png";
        public static final String registerBtnBgNinePatch = "register_btn_bg.9.png";
        public static final String tipsBoxNinePatch = "tips_box.9.png";
        public static final String floatBigBgNinePatch = "float_big_bg.9.png";
        public static final String titleOrangeBgNinePatch = "title_orange_bg.9.png";
        public static final String userCenterTabBgNinePatch = "user_center_tab_bg.9.png";
        public static final String inputBoxNinePatch = "input_box.9.png";
        /**
         * Portrait variants of the big float background and the title background; their
         * landscape-neutral counterparts are floatBigBg and titleOrangeBg just above.
         */
        public static final String portraitFloatBigBgNinePatch = "portrait_float_big_bg.9.png";
        public static final String portraitTitleBgNinePatch = "portrait_title_bg.9.png";
        public static final String dropDownSkinNinePatch = "drop_down_skin.9.png";
    }

    /**
     * Ints named after their own decimal value, with the minus sign spelled as Minus. A name tells
     * the value, not a role.
     */
    public static class ColorValues
    {
        public static final int colorMinus10132123 = -10132123;
        public static final int colorMinus3487030 = -3487030;
        /**
         * Where two fields hold the same number, a and b suffixes keep the names apart:
         * colorMinus657931a and colorMinus657931b are equal. Editing one leaves its twin
         * unchanged.
         */
        public static final int colorMinus657931a = -657931;
        public static final int colorMinus13421773 = -13421773;
        public static final int colorMinus12303292a = -12303292;
        public static final int colorMinus1148606 = -1148606;
        public static final int colorMinus4079167 = -4079167;
        public static final int colorMinus1118995 = -1118995;
        public static final int colorMinus4210753 = -4210753;
        public static final int colorMinus10197916 = -10197916;
        public static final int colorMinus10000024 = -10000024;
        public static final int colorMinus13290187 = -13290187;
        public static final int colorMinus1215458 = -1215458;
        public static final int colorMinus13355980 = -13355980;
        public static final int colorMinus1 = -1;
        public static final int colorMinus735561 = -735561;
        public static final int colorMinus657931b = -657931;
        public static final int colorMinus1052689 = -1052689;
        public static final int colorMinus9783316 = -9783316;
        public static final int colorMinus12613188 = -12613188;
        public static final int colorMinus15881761 = -15881761;
        /**
         * This is the second copy of -12303292, paired with colorMinus12303292a above.
         */
        public static final int colorMinus12303292b = -12303292;
        public static final int colorMinus1315603 = -1315603;
        public static final int colorMinus3355444 = -3355444;
        /**
         * colorZero holds 0 and colorMinus1 holds -1, following the same naming pattern as the
         * rest.
         */
        public static final int colorZero = 0;
        public static final int colorMinus6710887 = -6710887;

    }

    /**
     * Ints named codeN for their value N, declared out of numeric order and in runs such as 16 to
     * 25 and 32 to 41 with gaps between. Nothing here ties a code to a meaning, so check a new
     * value against every existing one for clashes.
     */
    public static class IntCodes
    {
        public static final int code25 = 25;
        public static final int code32 = 32;
        public static final int code33 = 33;
        public static final int code34 = 34;
        /**
         * code19b is declared before code19a and both hold 19. They compare equal, so one switch
         * statement cannot use both as case labels.
         */
        public static final int code19b = 19;
        public static final int code36 = 36;
        public static final int code37 = 37;
        public static final int code38 = 38;
        public static final int code39 = 39;
        public static final int code40 = 40;
        public static final int code41 = 41;
        public static final int code73 = 73;
        public static final int code48 = 48;
        public static final int code49 = 49;
        public static final int code50 = 50;
        public static final int code51 = 51;
        public static final int code52 = 52;
        public static final int code53 = 53;
        public static final int code54 = 54;
        public static final int code55 = 55;
        public static final int code56 = 56;
        public static final int code57 = 57;
        public static final int code64 = 64;
        public static final int code65 = 65;
        public static final int code66 = 66;
        public static final int code67 = 67;
        /**
         * code01 to code09 carry a leading zero only in the name; the values are the plain
         * literals 1 to 9.
         */
        public static final int code01 = 1;
        public static final int code02 = 2;
        public static final int code03 = 3;
        public static final int code04 = 4;
        public static final int code05 = 5;
        public static final int code06 = 6;
        public static final int code07 = 7;
        public static final int code08 = 8;
        public static final int code09 = 9;
        public static final int code16 = 16;
        public static final int code17 = 17;
        public static final int code18 = 18;
        public static final int code19a = 19;
        public static final int code20 = 20;
        public static final int code21 = 21;
        public static final int code22 = 22;
        public static final int code23 = 23;
        public static final int code24 = 24;
        public static final int code113 = 113;
        public static final int code114 = 114;
        public static final int code115 = 115;
        public static final int code116 = 116;
        public static final int code117 = 117;
        public static final int code118 = 118;
        public static final int code119 = 119;
        public static final int code128 = 128;
        public static final int code129 = 129;
        public static final int code130 = 130;
        public static final int code133 = 133;
        /**
         * Five names hold 134, so as with code19a and code19b, only one of them may appear as a
         * case label in a single switch.
         */
        public static final int code134a = 134;
        public static final int code134b = 134;
        public static final int code134c = 134;
        public static final int code134d = 134;
        public static final int code134e = 134;
        public static final int code68 = 68;
        public static final int code69 = 69;
        public static final int code70 = 70;
        public static final int code71 = 71;
        public static final int code72 = 72;
        public static final int code80 = 80;
        public static final int code81 = 81;
        public static final int code82 = 82;
        public static final int code83 = 83;
        public static final int code84 = 84;
        public static final int code85 = 85;
        public static final int code86 = 86;
        public static final int code87 = 87;
        public static final int code88 = 88;
        public static final int code89 = 89;
        public static final int code96 = 96;
        public static final int code97 = 97;
        public static final int code98 = 98;
        public static final int code99 = 99;
        public static final int code100 = 100;
        public static final int code101 = 101;
        public static final int code102 = 102;
        public static final int code103 = 103;
        public static final int code104 = 104;
        public static final int code105 = 105;
        public static final int code112 = 112;

    }

    /**
     * Chinese UI texts numbered labelText01 to labelText52, where the number is only an
     * identifier. Some texts repeat under different names: labelText04 and labelText45 are
     * identical, and so are labelText17 and labelText21.
     */
    public static class LabelTexts
    {
        /**
         * labelText01 to labelText13 are short action words such as login, send, register now,
         * confirm and retrieve password.
         */
        public static final String labelText01 = "登录";
        public static final String labelText02 = "发送";
        public static final String labelText03 = "立即注册";
        public static final String labelText04 = "手机一键注册";
        public static final String labelText05 = "手机一键登录";
        public static final String labelText06 = "授权";
        public static final String labelText07 = "发送验证码";
        public static final String labelText08 = "验证并进入游戏";
        public static final String labelText09 = "完成绑定";
        public static final String labelText10 = "重置并登录";
        public static final String labelText11 = "立即验证";
        public static final String labelText12 = "确定";
        public static final String labelText13 = "找回密码";
        /**
         * labelText14 and labelText15 are padded with three spaces on each side, so trimming,
         * length checks or equality tests see those spaces. labelText17 equals labelText15 with
         * the padding removed.
         */
        public static final String labelText14 = "   6-20位字母或数字/手机号码   ";
        public static final String labelText15 = "   6-20位的密码   ";
        public static final String labelText16 = "云游账号/手机号";
        public static final String labelText17 = "6-20位的密码";
        public static final String labelText18 = "输入手机号验证登录";
        public static final String labelText19 = "6位纯数字短信验证码";
        /**
         * Many hints state a 6 to 20 character range or a 6-digit code, but they are display
         * strings only; nothing here enforces those limits.
         */
        public static final String labelText20 = "6-20位字母、数字,首位为字母";
        public static final String labelText21 = "6-20位的密码";
        public static final String labelText22 = "6-20位的旧密码";
        public static final String labelText23 = "6-20位的新密码";
        public static final String labelText24 = "请输入6位短信验证码";
        public static final String labelText25 = "请输入6-20位字母、数字的账号";
        /**
         * labelText52 (submitting...) is declared out of numeric order. The other in-progress
         * texts are labelText46 to labelText51.
         */
        public static final String labelText52 = "提交中...";
        public static final String labelText26 = "请输入6位数字的验证码";
        public static final String labelText27 = "输入身份证上的姓名";
        public static final String labelText28 = "输入身份证号码";
        public static final String labelText29 = "输入手机号";
        public static final String labelText30 = "输入6位数字的短信验证码";
        public static final String labelText31 = "6-20位的登录密码";
        /**
         * labelText32, labelText43 and labelText44 are success notices: real-name verified, phone
         * bound and phone unbound.
         */
        public static final String labelText32 = "恭喜!实名认证成功";
        public static final String labelText33 = "注册账号";
        public static final String labelText34 = "用户协议";
        public static final String labelText35 = "账号安全性低";
        public static final String labelText36 = "免验证绑定";
        public static final String labelText37 = "短信验证";
        public static final String labelText38 = "重置密码";
        public static final String labelText39 = "联系客服";
        public static final String labelText40 = "包体信息";
        public static final String labelText41 = "实名验证";
        /**
         * This is a question asking whether to exit the game and return to the login screen, so it
         * fits a yes-or-no prompt rather than a button caption.
         */
        public static final String labelText42 = "是否退出游戏，返回登录界面";
        public static final String labelText43 = "手机绑定成功";
        public static final String labelText44 = "手机解绑成功";
        public static final String labelText45 = "手机一键注册";
        /**
         * The progress texts end in three ASCII dots, not a single ellipsis character, which
         * matters for exact string comparison.
         */
        public static final String labelText46 = "初始化...";
        public static final String labelText47 = "登录中...";
        public static final String labelText48 = "注册中...";
        public static final String labelText49 = "加载中...";
        public static final String labelText50 = "验证中...";
        public static final String labelText51 = "请求中...";
    }
}
