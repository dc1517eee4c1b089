/*
 * Holds int view ids as static fields for findViewById lookups. The numeric fields are blank
 * finals declared in groups and given literal values in one static block. Those whose view is
 * known carry a view name, and the rest are named by the hex form of their value. The fields after
 * that block copy the same-named R.id entries instead, so they follow whatever the resource build
 * generates. The class is abstract and has no instances.
 */
package app.reward.quiz;

// Resource IDs; those without a known view are named by their value
public abstract class ResourceIds {

    /**
     * Blank finals: Java requires each to be assigned exactly once in the static block, so adding
     * a field without an assignment there, or assigning one twice, fails to compile. Because the
     * value comes from an initializer and not a constant expression, none of these can be a switch
     * case label. Reading any of them first runs the whole static block.
     */
    public static final int ID_7F0A0281;
    public static final int ID_7F0A0282;
    public static final int ID_7F0A029C;
    public static final int ID_7F0A029D;
    public static final int ID_7F0A02DC;
    public static final int ID_7F0A02FB;
    public static final int ID_7F0A032A;
    public static final int ID_7F0A032E;
    public static final int ID_7F0A0330;
    public static final int ID_7F0A0360;
    public static final int ID_7F0A036E;
    public static final int ID_7F0A036F;
    public static final int ID_7F0A0370;
    public static final int ID_7F0A0372;
    public static final int ID_7F0A0375;
    public static final int ID_7F0A038B;
    public static final int ID_7F0A038C;
    public static final int ID_7F0A038D;
    public static final int ID_7F0A0393;
    public static final int ID_7F0A0396;
    public static final int ID_7F0A03D8;
    public static final int ID_7F0A03DA;
    public static final int ID_7F0A03FA;
    public static final int ID_7F0A0428;
    public static final int ID_7F0A043A;
    public static final int ID_7F0A043B;

    /**
     * This group runs upward from 0x7F0A04DE, and NAME_TEXT fills the one slot between ID_7F0A04F1
     * and ID_7F0A04F9 that has a view name.
     */
    public static final int ID_7F0A04DE;
    public static final int ID_7F0A04EC;
    public static final int ID_7F0A04EE;
    public static final int ID_7F0A04F0;
    public static final int ID_7F0A04F1;
    /**
     * QuizItemViewHolder looks up its nameText TextView with this id; its value 2131363064 is
     * 0x7F0A04F8.
     */
    public static final int NAME_TEXT;
    public static final int ID_7F0A04F9;
    public static final int ID_7F0A04FE;
    public static final int ID_7F0A0503;
    public static final int ID_7F0A0506;
    public static final int ID_7F0A050B;
    public static final int ID_7F0A050C;
    public static final int ID_7F0A050D;
    public static final int ID_7F0A050F;
    public static final int ID_7F0A0513;
    public static final int ID_7F0A0514;
    public static final int ID_7F0A0515;
    public static final int ID_7F0A0546;
    public static final int ID_7F0A0547;
    public static final int ID_7F0A0548;
    public static final int ID_7F0A0552;
    public static final int ID_7F0A0556;
    public static final int ID_7F0A05A4;
    public static final int ID_7F0A05D0;
    public static final int ID_7F0A05D1;
    public static final int ID_7F0A05D3;

    /**
     * A multi-name declaration still needs one assignment per name below. LEFT_AREA and
     * RIGHT_AREA, 0x7F0A00C0 and 0x7F0A00C1, are the adjacent RelativeLayout ids that
     * QuizItemViewHolder reads.
     */
    public static final int ID_7F0A007B, ID_7F0A00AA, ID_7F0A00AC, LEFT_AREA, RIGHT_AREA;
    public static final int ID_7F0A00C5, ID_7F0A00C6, ID_7F0A00C7, ID_7F0A00D6, ID_7F0A00D7;
    public static final int ID_7F0A00E1, ID_7F0A0167, ID_7F0A016A, ID_7F0A0199, ID_7F0A01A9;
    public static final int ID_7F0A01B0, ID_7F0A01CB, ID_7F0A023A, ID_7F0A0241, ID_7F0A0242;
    public static final int ID_7F0A0243, ID_7F0A0258, ID_7F0A025A, ID_7F0A025B, ID_7F0A0261;
    public static final int ID_7F0A0280;

    public static final int ID_7F0A043D, ID_7F0A043E, ID_7F0A0451, ID_7F0A0471, ID_7F0A047F;
    public static final int ID_7F0A0480, ID_7F0A0481, ID_7F0A0482, ID_7F0A04A4, ID_7F0A04BB;
    public static final int ID_7F0A04BC, ID_7F0A04BD, ID_7F0A04BF, ID_7F0A04C0, ID_7F0A04C1;
    /**
     * SUBTITLE_TEXT, 2131363016 or 0x7F0A04C8, fills the gap between ID_7F0A04C7 and ID_7F0A04C9;
     * QuizItemViewHolder reads it as a TextView.
     */
    public static final int ID_7F0A04C4, ID_7F0A04C5, ID_7F0A04C6, ID_7F0A04C7, SUBTITLE_TEXT;
    /**
     * COUNT_TEXT and ICON_IMAGE are 0x7F0A04CC and 0x7F0A04CD. The first is looked up as a
     * TextView and the second as an ImageView, so swapping their values would make both casts in
     * QuizItemViewHolder throw ClassCastException.
     */
    public static final int ID_7F0A04C9, ID_7F0A04CA, ID_7F0A04CB, COUNT_TEXT, ICON_IMAGE;
    public static final int ID_7F0A04CF;

    public static final int ID_7F0A062F, ID_7F0A0630, ID_7F0A0631, ID_7F0A0632, ID_7F0A0635;
    public static final int ID_7F0A0673, ID_7F0A067E, ID_7F0A0680, ID_7F0A068A, ID_7F0A068E;
    /**
     * PAGE_BAR, BOTTOM_BAR, PAGE_LIST and the ANSWER_LIST that follows take four consecutive ids,
     * 0x7F0A06D8 through 0x7F0A06DB. QuizItemViewHolder reads them as two LinearLayouts and then
     * two RecyclerViews, in that order.
     */
    public static final int ID_7F0A0690, ID_7F0A0693, PAGE_BAR, BOTTOM_BAR, PAGE_LIST;
    public static final int ANSWER_LIST;

    static {
        // Worked example of the naming: 0x7F0A0281 is 2130706432 + 655360 + 641, which is
        // 2131362433, the value set here. The same sum checks any other hex-named field.
        ID_7F0A0281 = 2131362433;
        ID_7F0A0282 = 2131362434;
        ID_7F0A029C = 2131362460;
        ID_7F0A029D = 2131362461;
        ID_7F0A02DC = 2131362524;
        ID_7F0A02FB = 2131362555;
        ID_7F0A032A = 2131362602;
        ID_7F0A032E = 2131362606;
        ID_7F0A0330 = 2131362608;
        ID_7F0A0360 = 2131362656;
        ID_7F0A036E = 2131362670;
        ID_7F0A036F = 2131362671;
        ID_7F0A0370 = 2131362672;
        ID_7F0A0372 = 2131362674;
        ID_7F0A0375 = 2131362677;
        ID_7F0A038B = 2131362699;
        ID_7F0A038C = 2131362700;
        ID_7F0A038D = 2131362701;
        ID_7F0A0393 = 2131362707;
        ID_7F0A0396 = 2131362710;
        ID_7F0A03D8 = 2131362776;
        ID_7F0A03DA = 2131362778;
        ID_7F0A03FA = 2131362810;
        ID_7F0A0428 = 2131362856;
        ID_7F0A043A = 2131362874;
        ID_7F0A043B = 2131362875;

        // Assignments follow the declaration groups, but Java only requires that each blank final
        // is set once before the block ends and is not read before that.
        ID_7F0A04DE = 2131363038;
        ID_7F0A04EC = 2131363052;
        ID_7F0A04EE = 2131363054;
        ID_7F0A04F0 = 2131363056;
        ID_7F0A04F1 = 2131363057;
        // If the generated id of the row's name view ever differs from this literal, findViewById
        // returns null. QuizItemViewHolder then stores that null with no error until the view is
        // first used.
        NAME_TEXT = 2131363064;
        ID_7F0A04F9 = 2131363065;
        ID_7F0A04FE = 2131363070;
        ID_7F0A0503 = 2131363075;
        ID_7F0A0506 = 2131363078;
        ID_7F0A050B = 2131363083;
        ID_7F0A050C = 2131363084;
        ID_7F0A050D = 2131363085;
        ID_7F0A050F = 2131363087;
        ID_7F0A0513 = 2131363091;
        ID_7F0A0514 = 2131363092;
        ID_7F0A0515 = 2131363093;
        ID_7F0A0546 = 2131363142;
        ID_7F0A0547 = 2131363143;
        ID_7F0A0548 = 2131363144;
        ID_7F0A0552 = 2131363154;
        ID_7F0A0556 = 2131363158;
        ID_7F0A05A4 = 2131363236;
        ID_7F0A05D0 = 2131363280;
        ID_7F0A05D1 = 2131363281;
        ID_7F0A05D3 = 2131363283;

        // This group starts below the first, at 0x7F0A007B, because the groups follow the
        // declarations above and not numeric order.
        ID_7F0A007B = 2131361915;
        ID_7F0A00AA = 2131361962;
        ID_7F0A00AC = 2131361964;
        LEFT_AREA = 2131361984;
        RIGHT_AREA = 2131361985;
        ID_7F0A00C5 = 2131361989;
        ID_7F0A00C6 = 2131361990;
        ID_7F0A00C7 = 2131361991;
        ID_7F0A00D6 = 2131362006;
        ID_7F0A00D7 = 2131362007;
        ID_7F0A00E1 = 2131362017;
        ID_7F0A0167 = 2131362151;
        ID_7F0A016A = 2131362154;
        ID_7F0A0199 = 2131362201;
        ID_7F0A01A9 = 2131362217;
        ID_7F0A01B0 = 2131362224;
        ID_7F0A01CB = 2131362251;
        ID_7F0A023A = 2131362362;
        ID_7F0A0241 = 2131362369;
        ID_7F0A0242 = 2131362370;
        ID_7F0A0243 = 2131362371;
        ID_7F0A0258 = 2131362392;
        ID_7F0A025A = 2131362394;
        ID_7F0A025B = 2131362395;
        ID_7F0A0261 = 2131362401;
        ID_7F0A0280 = 2131362432;

        ID_7F0A043D = 2131362877;
        ID_7F0A043E = 2131362878;
        ID_7F0A0451 = 2131362897;
        ID_7F0A0471 = 2131362929;
        ID_7F0A047F = 2131362943;
        ID_7F0A0480 = 2131362944;
        ID_7F0A0481 = 2131362945;
        ID_7F0A0482 = 2131362946;
        ID_7F0A04A4 = 2131362980;
        ID_7F0A04BB = 2131363003;
        ID_7F0A04BC = 2131363004;
        ID_7F0A04BD = 2131363005;
        ID_7F0A04BF = 2131363007;
        ID_7F0A04C0 = 2131363008;
        ID_7F0A04C1 = 2131363009;
        ID_7F0A04C4 = 2131363012;
        ID_7F0A04C5 = 2131363013;
        ID_7F0A04C6 = 2131363014;
        ID_7F0A04C7 = 2131363015;
        SUBTITLE_TEXT = 2131363016;
        ID_7F0A04C9 = 2131363017;
        ID_7F0A04CA = 2131363018;
        ID_7F0A04CB = 2131363019;
        COUNT_TEXT = 2131363020;
        ICON_IMAGE = 2131363021;
        ID_7F0A04CF = 2131363023;

        ID_7F0A062F = 2131363375;
        ID_7F0A0630 = 2131363376;
        ID_7F0A0631 = 2131363377;
        ID_7F0A0632 = 2131363378;
        ID_7F0A0635 = 2131363381;
        ID_7F0A0673 = 2131363443;
        ID_7F0A067E = 2131363454;
        ID_7F0A0680 = 2131363456;
        ID_7F0A068A = 2131363466;
        ID_7F0A068E = 2131363470;
        ID_7F0A0690 = 2131363472;
        ID_7F0A0693 = 2131363475;
        // These literals are fixed in this file, unlike the R.id copies below, so they stay
        // correct only while the generated ids keep these numbers.
        PAGE_BAR = 2131363544;
        BOTTOM_BAR = 2131363545;
        PAGE_LIST = 2131363546;
        // This is the last assignment in the block; the R.id copies declared after it are
        // initialized only once the block finishes, in textual order.
        ANSWER_LIST = 2131363547;
    }

    // Ids of the SDK layouts, by the names the views are looked up with.
    public static final int actionButton = R.id.actionButton;
    /**
     * Each field takes its R.id value when the class is initialized. Views in different layouts
     * that share an id name share one R.id value, so one field here covers every layout that uses
     * that name.
     */
    public static final int agreeAllButton = R.id.agreeAllButton;
    public static final int agreeAllCheck = R.id.agreeAllCheck;
    public static final int agreeLabel = R.id.agreeLabel;
    public static final int agreeSection = R.id.agreeSection;
    public static final int backArea = R.id.backArea;
    public static final int badgeContainer = R.id.badgeContainer;
    public static final int badgeCount = R.id.badgeCount;
    public static final int badgeIcon = R.id.badgeIcon;
    public static final int clearArea = R.id.clearArea;
    public static final int clearIcon = R.id.clearIcon;
    public static final int closeButton = R.id.closeButton;
    public static final int closeLayout = R.id.closeLayout;
    public static final int confirmButton = R.id.confirmButton;
    public static final int countdownText = R.id.countdownText;
    public static final int emptyLayout = R.id.emptyLayout;
    public static final int emptyLoadingImage = R.id.emptyLoadingImage;
    public static final int emptyText = R.id.emptyText;
    public static final int enterPrompt = R.id.enterPrompt;
    public static final int focusIndicator = R.id.focusIndicator;
    public static final int helpText = R.id.helpText;
    public static final int hintClose = R.id.hintClose;
    public static final int hintPanel = R.id.hintPanel;
    public static final int historyList = R.id.historyList;
    public static final int homePanel = R.id.homePanel;
    public static final int invitationLabel = R.id.invitationLabel;
    public static final int itemActionContainer = R.id.itemActionContainer;
    public static final int itemChevron = R.id.itemChevron;
    public static final int itemFooter = R.id.itemFooter;
    public static final int itemRowContainer = R.id.itemRowContainer;
    public static final int itemStatus = R.id.itemStatus;
    public static final int itemSubtitle = R.id.itemSubtitle;
    public static final int itemTitle = R.id.itemTitle;
    public static final int labelText = R.id.labelText;
    public static final int lockCount = R.id.lockCount;
    public static final int lockLabel = R.id.lockLabel;
    public static final int nicknameCheck = R.id.nicknameCheck;
    public static final int nicknameHint = R.id.nicknameHint;
    public static final int nicknameInput = R.id.nicknameInput;
    public static final int pagerContainer = R.id.pagerContainer;
    public static final int panelLayout = R.id.panelLayout;
    public static final int phoneCheck = R.id.phoneCheck;
    public static final int phoneHint = R.id.phoneHint;
    public static final int phoneInput = R.id.phoneInput;
    public static final int pointsText = R.id.pointsText;
    public static final int primaryText = R.id.primaryText;
    public static final int privacyCheck = R.id.privacyCheck;
    public static final int privacyLink = R.id.privacyLink;
    public static final int privacyRow = R.id.privacyRow;
    public static final int privacyText = R.id.privacyText;
    public static final int prizeBanner = R.id.prizeBanner;
    public static final int prizeCaption = R.id.prizeCaption;
    public static final int prizeDescButton = R.id.prizeDescButton;
    public static final int prizeDescClose = R.id.prizeDescClose;
    public static final int prizeDescPanel = R.id.prizeDescPanel;
    public static final int prizeDescText = R.id.prizeDescText;
    public static final int prizeImage = R.id.prizeImage;
    public static final int prizeIndicator = R.id.prizeIndicator;
    public static final int prizeLabel = R.id.prizeLabel;
    public static final int prizeLayout = R.id.prizeLayout;
    public static final int prizeLimit = R.id.prizeLimit;
    public static final int prizeName = R.id.prizeName;
    public static final int prizeSubtitle = R.id.prizeSubtitle;
    public static final int quizPager = R.id.quizPager;
    public static final int quizTitle = R.id.quizTitle;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int resultLayout = R.id.resultLayout;
    public static final int resultLoadingImage = R.id.resultLoadingImage;
    public static final int resultPanel = R.id.resultPanel;
    public static final int reviewList = R.id.reviewList;
    public static final int reviewMessage = R.id.reviewMessage;
    public static final int reviewTitle = R.id.reviewTitle;
    public static final int rewardMessage = R.id.rewardMessage;
    public static final int searchButton = R.id.searchButton;
    public static final int searchIcon = R.id.searchIcon;
    public static final int searchInput = R.id.searchInput;
    public static final int searchInputLayout = R.id.searchInputLayout;
    public static final int secondaryText = R.id.secondaryText;
    public static final int submitButton = R.id.submitButton;
    public static final int submitIcon = R.id.submitIcon;
    public static final int submitLabel = R.id.submitLabel;
    public static final int subtitleText = R.id.subtitleText;
    public static final int termsCheck = R.id.termsCheck;
    public static final int termsDone = R.id.termsDone;
    public static final int termsRow = R.id.termsRow;
    public static final int termsText = R.id.termsText;
    public static final int ticketCount = R.id.ticketCount;
    public static final int titleText = R.id.titleText;
    public static final int toggleHome = R.id.toggleHome;
}
