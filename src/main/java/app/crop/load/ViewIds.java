/*
 * Table of named int view identifiers for the crop screen and the framework widgets around it; it
 * has no methods or state. Each field is set from an int literal, so each is a compile-time
 * constant that javac copies into any class that reads it. Changing a value here therefore does
 * not reach already compiled callers until they are rebuilt. The fields can also serve as case
 * labels in a switch over a view's id. Every value in the table is distinct, so any value maps
 * back to at most one name.
 */
package app.crop.load;

/**
 * The class is final and has only static constants, so it serves purely as a namespace and is
 * never instantiated for its data.
 */
public final class ViewIds {
    /**
     * In this first run the values rise strictly from top to bottom, in the same order as the
     * names sort, with gaps between some neighbours: add at 2131296319 follows
     * activity_chooser_view_content at 2131296317. A new entry keeps both properties only if it
     * fits that order and takes no value already used.
     */
    public static final int action_bar = 2131296299;   // $ID/action_bar
    public static final int action_bar_activity_content = 2131296300;   // $ID/action_bar_activity_content
    public static final int action_bar_container = 2131296301;   // $ID/action_bar_container
    public static final int action_bar_root = 2131296302;   // $ID/action_bar_root
    public static final int action_bar_spinner = 2131296303;   // $ID/action_bar_spinner
    public static final int action_bar_subtitle = 2131296304;   // $ID/action_bar_subtitle
    public static final int action_bar_title = 2131296305;   // $ID/action_bar_title
    public static final int action_container = 2131296306;   // $ID/action_container
    public static final int action_context_bar = 2131296307;   // $ID/action_context_bar
    public static final int action_divider = 2131296308;   // $ID/action_divider
    public static final int action_image = 2131296309;   // $ID/action_image
    public static final int action_menu_divider = 2131296310;   // $ID/action_menu_divider
    public static final int action_menu_presenter = 2131296311;   // $ID/action_menu_presenter
    public static final int action_mode_bar = 2131296312;   // $ID/action_mode_bar
    public static final int action_mode_bar_stub = 2131296313;   // $ID/action_mode_bar_stub
    public static final int action_mode_close_button = 2131296314;   // $ID/action_mode_close_button
    public static final int action_text = 2131296315;   // $ID/action_text
    public static final int actions = 2131296316;   // $ID/actions
    public static final int activity_chooser_view_content = 2131296317;   // $ID/activity_chooser_view_content
    public static final int add = 2131296319;   // $ID/add
    public static final int alertTitle = 2131296320;   // $ID/alertTitle
    public static final int always = 2131296322;   // $ID/always
    public static final int beginning = 2131296328; //$ID/beginning
    public static final int bottom = 2131296332; //$ID/bottom
    public static final int buttonPanel = 2131296372; //$ID/buttonPanel
    public static final int center = 2131296383; //$ID/center
    public static final int centerCrop = 2131296384; //$ID/centerCrop
    public static final int centerInside = 2131296385; //$ID/centerInside
    public static final int checkbox = 2131296389; //$ID/checkbox
    public static final int chronometer = 2131296392; //$ID/chronometer
    public static final int collapseActionView = 2131296395; //$ID/collapseActionView
    public static final int contentPanel = 2131296402; //$ID/contentPanel
    /**
     * The crop view and its six menu ids form one contiguous run from 2131296413 to 2131296419,
     * each entry one above the one before.
     */
    public static final int cropImageView = 2131296413; //$ID/cropImageView
    public static final int crop_image_menu_crop = 2131296414; //$ID/crop_image_menu_crop
    public static final int crop_image_menu_flip = 2131296415; //$ID/crop_image_menu_flip
    public static final int crop_image_menu_flip_horizontally = 2131296416; //$ID/crop_image_menu_flip_horizontally
    public static final int crop_image_menu_flip_vertically = 2131296417; //$ID/crop_image_menu_flip_vertically
    public static final int crop_image_menu_rotate_left = 2131296418; //$ID/crop_image_menu_rotate_left
    public static final int crop_image_menu_rotate_right = 2131296419; //$ID/crop_image_menu_rotate_right
    public static final int custom = 2131296420; //$ID/custom
    public static final int customPanel = 2131296421; //$ID/customPanel
    public static final int decor_content_parent = 2131296422; //$ID/decor_content_parent
    public static final int default_activity_button = 2131296423; //$ID/default_activity_button
    public static final int disableHome = 2131296435; //$ID/disableHome
    public static final int edit_query = 2131296436; //$ID/edit_query
    public static final int end = 2131296438; //$ID/end
    public static final int expand_activities_button = 2131296448; //$ID/expand_activities_button
    public static final int expanded_menu = 2131296449; //$ID/expanded_menu
    public static final int fitCenter = 2131296454; //$ID/fitCenter
    public static final int home = 2131296467; //$ID/home
    public static final int homeAsUp = 2131296468; //$ID/homeAsUp
    public static final int icon = 2131296469; //$ID/icon
    public static final int icon_group = 2131296470; //$ID/icon_group
    public static final int ifRoom = 2131296471; //$ID/ifRoom
    public static final int image = 2131296472; //$ID/image
    public static final int info = 2131296494; //$ID/info
    public static final int line1 = 2131296510; //$ID/line1
    public static final int line3 = 2131296511; //$ID/line3
    public static final int listMode = 2131296512; //$ID/listMode
    public static final int list_item = 2131296513; //$ID/list_item
    public static final int middle = 2131296525; //$ID/middle
    public static final int multiply = 2131296529; //$ID/multiply
    public static final int never = 2131296532; //$ID/never
    public static final int none = 2131296533; //$ID/none
    public static final int normal = 2131296534; //$ID/normal
    public static final int notification_background = 2131296535; //$ID/notification_background
    public static final int notification_main_column = 2131296536; //$ID/notification_main_column
    public static final int notification_main_column_container = 2131296537; //$ID/notification_main_column_container
    public static final int off = 2131296538; //$ID/off
    public static final int on = 2131296539; //$ID/on
    public static final int onTouch = 2131296540; //$ID/onTouch
    public static final int oval = 2131296546; //$ID/oval
    public static final int parentPanel = 2131296550; //$ID/parentPanel
    public static final int progress_circular = 2131296560; //$ID/progress_circular
    public static final int progress_horizontal = 2131296561; //$ID/progress_horizontal
    public static final int radio = 2131296565; //$ID/radio
    public static final int rectangle = 2131296566; //$ID/rectangle
    public static final int right_icon = 2131296581; //$ID/right_icon
    public static final int right_side = 2131296582; //$ID/right_side
    public static final int screen = 2131296586; //$ID/screen
    public static final int scrollIndicatorDown = 2131296588; //$ID/scrollIndicatorDown
    public static final int scrollIndicatorUp = 2131296589; //$ID/scrollIndicatorUp
    public static final int scrollView = 2131296590; //$ID/scrollView
    /**
     * The ten search ids are contiguous from 2131296592 to 2131296601, and select_dialog_listview
     * continues the run at 2131296602.
     */
    public static final int search_badge = 2131296592; //$ID/search_badge
    public static final int search_bar = 2131296593; //$ID/search_bar
    public static final int search_button = 2131296594; //$ID/search_button
    public static final int search_close_btn = 2131296595; //$ID/search_close_btn
    public static final int search_edit_frame = 2131296596; //$ID/search_edit_frame
    public static final int search_go_btn = 2131296597; //$ID/search_go_btn
    public static final int search_mag_icon = 2131296598; //$ID/search_mag_icon
    public static final int search_plate = 2131296599; //$ID/search_plate
    public static final int search_src_text = 2131296600; //$ID/search_src_text
    public static final int search_voice_btn = 2131296601; //$ID/search_voice_btn
    public static final int select_dialog_listview = 2131296602; //$ID/select_dialog_listview
    public static final int shortcut = 2131296604; //$ID/shortcut
    public static final int showCustom = 2131296605; //$ID/showCustom
    public static final int showHome = 2131296606; //$ID/showHome
    public static final int showTitle = 2131296607; //$ID/showTitle
    public static final int spacer = 2131296613; //$ID/spacer
    public static final int split_action_bar = 2131296614; //$ID/split_action_bar
    /**
     * These three ids are contiguous, 2131296617 to 2131296619.
     */
    public static final int src_atop = 2131296617; //$ID/src_atop
    public static final int src_in = 2131296618; //$ID/src_in
    public static final int src_over = 2131296619; //$ID/src_over
    public static final int submenuarrow = 2131296623; //$ID/submenuarrow
    public static final int submit_area = 2131296624; //$ID/submit_area
    public static final int tabMode = 2131296625; //$ID/tabMode
    public static final int text = 2131296634; //$ID/text
    public static final int text2 = 2131296636; //$ID/text2
    public static final int textSpacerNoButtons = 2131296637; //$ID/textSpacerNoButtons
    public static final int textSpacerNoTitle = 2131296638; //$ID/textSpacerNoTitle
    public static final int time = 2131296644; //$ID/time
    public static final int title = 2131296645; //$ID/title
    public static final int titleDividerNoCustom = 2131296646; //$ID/titleDividerNoCustom
    public static final int title_template = 2131296647; //$ID/title_template
    public static final int top = 2131296648; //$ID/top
    public static final int topPanel = 2131296649; //$ID/topPanel
    /**
     * The run jumps here, from topPanel at 2131296649 to up at 2131296709, sixty higher.
     */
    public static final int up = 2131296709; //$ID/up
    public static final int useLogo = 2131296710; //$ID/useLogo
    public static final int withText = 2131296713; //$ID/withText
    public static final int wrap_content = 2131296715; //$ID/wrap_content

    /**
     * These three capitalized names sit apart from the sorted run above and carry smaller values
     * than every other field. ImageView_image skips 2131296261, which no field here uses.
     */
    public static final int CropOverlayView = 2131296259;    //$ID/CropOverlayView
    public static final int CropProgressBar = 2131296260;   //$ID/CropProgressBar
    public static final int ImageView_image = 2131296262;   //$ID/ImageView_image

}
