/*
 * Holds a fixed set of on/off display switches for an announcement feature: a two-or-three-stage
 * style flag, a class-list item-count flag, three item-list flags, and four flags each for the
 * PDF, picture, rich-text and web-link detail screens. The nested Builder collects the switches
 * through grouped, chainable setters starting from its own defaults. create() then copies them
 * positionally into the public constructor. The resulting object exposes them only through getters
 * and has no setters, so a configuration is fixed once built.
 */
package com.welbelia.fun.universalAnnounce.model;

/**
 * Immutable value object: every field is private, is assigned once in the constructor and is only
 * read by the is... getters below.
 */
public class AnnounceConfigurator {

    /**
     * The initial values on these outer fields never reach a caller, because the only constructor
     * assigns all 21 fields. The defaults that actually apply are the ones in Builder.
     */
    private boolean mTwoStageOrThree = false;

    private boolean mShowItemSum_ClassList = true;

    private boolean mShowVerticalListOrHorizontalPager_ItemList = true;

    private boolean mShowNewEmergencyTag_ItemList = true;

    private boolean mShowPublishTime_ItemList = true;

    private boolean mShowPublishTime_PdfDetail = true;

    private boolean mShowNewEmergencyTag_PdfDetail = true;

    private boolean mShowVisitSum_PdfDetail = true;

    private boolean mShowLikeSum_PdfDetail = true;

    private boolean mShowPublishTime_PictureDetail = true;

    private boolean mShowNewEmergencyTag_PictureDetail = true;

    private boolean mShowVisitSum_PictureDetail = true;

    private boolean mShowLikeSum_PictureDetail = true;

    private boolean mShowPublishTime_RichTextDetail = true;

    private boolean mShowNewEmergencyTag_RichTextDetail = true;

    private boolean mShowVisitSum_RichTextDetail = true;

    private boolean mShowLikeSum_RichTextDetail = true;

    private boolean mShowPublishTime_WebLinkDetail = true;

    private boolean mShowNewEmergencyTag_WebLinkDetail = true;

    private boolean mShowVisitSum_WebLinkDetail = true;

    private boolean mShowLikeSum_WebLinkDetail = true;

    /**
     * Fluent builder: each setter stores its arguments and returns this, so calls can be chained
     * and ended with create(). A later call to the same setter overwrites the earlier values.
     */
    public static class Builder {

        /**
         * Builder defaults: this stage flag starts false and every other switch starts true. A
         * Builder that is created and built at once therefore shows everything in the default
         * style. These wrappers are only ever assigned from literals or primitive booleans, so the
         * unboxing in create() never meets null.
         */
        private Boolean mTwoStageOrThree = false;

        private Boolean mShowItemSum_classList = true;

        private Boolean mShowVerticalListOrHorizontalPager_itemList = true;

        private Boolean mShowNewEmergencyTag_itemList = true;

        private Boolean mShowPublishTime_itemList = true;

        private Boolean mShowPublishTime_pdfDetail = true;

        private Boolean mShowNewEmergencyTag_pdfDetail = true;

        private Boolean mShowVisitSum_pdfDetail = true;

        private Boolean mShowLikeSum_pdfDetail = true;

        private Boolean mShowPublishTime_pictureDetail = true;

        private Boolean mShowNewEmergencyTag_pictureDetail = true;

        private Boolean mShowVisitSum_pictureDetail = true;

        private Boolean mShowLikeSum_pictureDetail = true;

        private Boolean mShowPublishTime_richTextDetail = true;

        private Boolean mShowNewEmergencyTag_richTextDetail = true;

        private Boolean mShowVisitSum_richTextDetail = true;

        private Boolean mShowLikeSum_richTextDetail = true;

        private Boolean mShowPublishTime_webLinkDetail = true;

        private Boolean mShowNewEmergencyTag_webLinkDetail = true;

        private Boolean mShowVisitSum_webLinkDetail = true;

        private Boolean mShowLikeSum_webLinkDetail = true;

        /**
         * Starts from the field defaults above, so no setter has to be called before create().
         */
        public Builder() {

        }

        /**
         * 设置UI风格为两阶段或者三阶段
         */
        public Builder setTwoStageOrThree(boolean twoStageOrThree) {

            // Only this switch is false by default. Passing true is the one way to change it.
            mTwoStageOrThree = twoStageOrThree;
            return this;
        }

        /**
         * 设置通告发布中心栏目列表相关UI显示配置
         */
        public Builder setClassListConfig(boolean showItemSum_classList) {
            // The class-list group has a single switch, so this setter can change it without
            // affecting any other field.
            mShowItemSum_classList = showItemSum_classList;
            return this;
        }

        /**
         * 设置通告发布中心通告列表相关UI显示配置
         */
        public Builder setItemListConfig(
                boolean showVerticalListOrHorizontalPager_itemList,
                boolean showPublishTime_itemList,
                boolean showNewEmergencyTag_itemList) {
            // The parameter order here (layout, publish time, new/emergency tag) differs from the
            // constructor's (layout, tag, publish time). The assignments go by name, so create()
            // must keep passing the tag flag before the publish-time flag.
            mShowVerticalListOrHorizontalPager_itemList = showVerticalListOrHorizontalPager_itemList;
            mShowPublishTime_itemList = showPublishTime_itemList;
            mShowNewEmergencyTag_itemList = showNewEmergencyTag_itemList;
            return this;
        }

        /**
         * 设置通告发布中心WebLink通告详情相关UI显示配置
         */
        public Builder setWebLinkDetailConfig(
                boolean showPublishTime_webLinkDetail,
                boolean showNewEmergencyTag_webLinkDetail,
                boolean showVisitSum_webLinkDetail,
                boolean showLikeSum_webLinkDetail
        ) {
            // Each detail setter replaces all four flags of its group at once. To turn off only
            // the like count you still pass the other three, e.g. setWebLinkDetailConfig(true,
            // true, true, false).
            mShowPublishTime_webLinkDetail = showPublishTime_webLinkDetail;
            mShowNewEmergencyTag_webLinkDetail = showNewEmergencyTag_webLinkDetail;
            mShowVisitSum_webLinkDetail = showVisitSum_webLinkDetail;
            mShowLikeSum_webLinkDetail = showLikeSum_webLinkDetail;
            return this;
        }

        /**
         * 设置通告发布中心RichText通告详情相关UI显示配置
         */
        public Builder setRichTextDetailConfig(
                boolean showPublishTime_richTextDetail,
                boolean showNewEmergencyTag_richTextDetail,
                boolean showVisitSum_richTextDetail,
                boolean showLikeSum_richTextDetail
        ) {

            // Same four-flag group as the web-link setter, in the constructor's order: publish
            // time, new/emergency tag, visit count, like count.
            mShowPublishTime_richTextDetail = showPublishTime_richTextDetail;
            mShowNewEmergencyTag_richTextDetail = showNewEmergencyTag_richTextDetail;
            mShowVisitSum_richTextDetail = showVisitSum_richTextDetail;
            mShowLikeSum_richTextDetail = showLikeSum_richTextDetail;
            return this;
        }

        /**
         * 设置通告发布中心Picture通告详情相关UI显示配置
         */
        public Builder setPictureDetailConfig(
                boolean showPublishTime_pictureDetail,
                boolean showNewEmergencyTag_pictureDetail,
                boolean showVisitSum_pictureDetail,
                boolean showLikeSum_pictureDetail
        ) {

            // Picture-detail group: publish time, new/emergency tag, visit count, like count. None
            // of the four can be left out of the call.
            mShowPublishTime_pictureDetail = showPublishTime_pictureDetail;
            mShowNewEmergencyTag_pictureDetail = showNewEmergencyTag_pictureDetail;
            mShowVisitSum_pictureDetail = showVisitSum_pictureDetail;
            mShowLikeSum_pictureDetail = showLikeSum_pictureDetail;
            return this;
        }


        /**
         * 设置通告发布中心Pdf通告详情相关UI显示配置
         */
        public Builder setPdfDetailConfig(
                boolean showPublishTime_pdfDetail,
                boolean showNewEmergencyTag_pdfDetail,
                boolean showVisitSum_pdfDetail,
                boolean showLikeSum_pdfDetail
        ) {
            // Example: new Builder().setTwoStageOrThree(true).setPdfDetailConfig(true, false,
            // true, true).create() gives isTwoStageOrThree() true and
            // isShowNewEmergencyTag_PdfDetail() false, with all other 19 getters returning true.
            mShowPublishTime_pdfDetail = showPublishTime_pdfDetail;
            mShowNewEmergencyTag_pdfDetail = showNewEmergencyTag_pdfDetail;
            mShowVisitSum_pdfDetail = showVisitSum_pdfDetail;
            mShowLikeSum_pdfDetail = showLikeSum_pdfDetail;
            return this;
        }


        /**
         * Can be called more than once. Each call builds a new AnnounceConfigurator from the
         * Builder's current values, and later setter calls do not change objects already created.
         */
        public AnnounceConfigurator create() {

            // All 21 arguments are booleans matched only by position. A swapped pair still
            // compiles and silently exchanges two switches, so the order here must follow the
            // constructor's parameter list exactly.
            return new AnnounceConfigurator(
                    mTwoStageOrThree,
                    mShowItemSum_classList,
                    mShowVerticalListOrHorizontalPager_itemList,
                    mShowNewEmergencyTag_itemList,
                    mShowPublishTime_itemList,

                    mShowPublishTime_pdfDetail,
                    mShowNewEmergencyTag_pdfDetail,
                    mShowVisitSum_pdfDetail,
                    mShowLikeSum_pdfDetail,

                    mShowPublishTime_pictureDetail,
                    mShowNewEmergencyTag_pictureDetail,
                    mShowVisitSum_pictureDetail,
                    mShowLikeSum_pictureDetail,

                    mShowPublishTime_richTextDetail,
                    mShowNewEmergencyTag_richTextDetail,
                    mShowVisitSum_richTextDetail,
                    mShowLikeSum_richTextDetail,

                    mShowPublishTime_webLinkDetail,
                    mShowNewEmergencyTag_webLinkDetail,
                    mShowVisitSum_webLinkDetail,
                    mShowLikeSum_webLinkDetail
            );
        }
    }

    /**
     * Public, so callers can skip the Builder. They then have to supply all 21 values in this
     * order: stage flag, class list, item list (layout, tag, time), then PDF, picture, rich text
     * and web link, each as time, tag, visit, like.
     */
    public AnnounceConfigurator(
            boolean twoStageOrThree,
            boolean showItemSum_ClassList,

            boolean showVerticalListOrHorizontalPager_ItemList,

            boolean showNewEmergencyTag_ItemList,
            boolean showPublishTime_ItemList,

            boolean showPublishTime_PdfDetail,
            boolean showNewEmergencyTag_PdfDetail,
            boolean showVisitSum_PdfDetail,
            boolean showLikeSum_PdfDetail,

            boolean showPublishTime_PictureDetail,
            boolean showNewEmergencyTag_PictureDetail,
            boolean showVisitSum_PictureDetail,
            boolean showLikeSum_PictureDetail,

            boolean showPublishTime_RichTextDetail,
            boolean showNewEmergencyTag_RichTextDetail,
            boolean showVisitSum_RichTextDetail,
            boolean showLikeSum_RichTextDetail,

            boolean showPublishTime_WebLinkDetail,
            boolean showNewEmergencyTag_WebLinkDetail,
            boolean showVisitSum_WebLinkDetail,
            boolean showLikeSum_WebLinkDetail

    ) {
        // Every parameter is copied straight into its field, with no checks or derived values. The
        // object therefore holds exactly what was passed in.
        mTwoStageOrThree = twoStageOrThree;
        mShowItemSum_ClassList = showItemSum_ClassList;


        // Spelled _ItemList here but _itemList in Builder. Only the position in create() links the
        // two names.
        mShowVerticalListOrHorizontalPager_ItemList = showVerticalListOrHorizontalPager_ItemList;

        mShowNewEmergencyTag_ItemList = showNewEmergencyTag_ItemList;
        mShowPublishTime_ItemList = showPublishTime_ItemList;

        // The four detail groups are assigned in the same order as their parameters appear. This
        // keeps each group's time/tag/visit/like quartet lined up with the Builder's setters.
        mShowPublishTime_PdfDetail = showPublishTime_PdfDetail;
        mShowNewEmergencyTag_PdfDetail = showNewEmergencyTag_PdfDetail;
        mShowVisitSum_PdfDetail = showVisitSum_PdfDetail;
        mShowLikeSum_PdfDetail = showLikeSum_PdfDetail;

        mShowPublishTime_PictureDetail = showPublishTime_PictureDetail;
        mShowNewEmergencyTag_PictureDetail = showNewEmergencyTag_PictureDetail;
        mShowVisitSum_PictureDetail = showVisitSum_PictureDetail;
        mShowLikeSum_PictureDetail = showLikeSum_PictureDetail;


        mShowPublishTime_RichTextDetail = showPublishTime_RichTextDetail;
        mShowNewEmergencyTag_RichTextDetail = showNewEmergencyTag_RichTextDetail;
        mShowVisitSum_RichTextDetail = showVisitSum_RichTextDetail;
        mShowLikeSum_RichTextDetail = showLikeSum_RichTextDetail;

        mShowPublishTime_WebLinkDetail = showPublishTime_WebLinkDetail;
        mShowNewEmergencyTag_WebLinkDetail = showNewEmergencyTag_WebLinkDetail;
        mShowVisitSum_WebLinkDetail = showVisitSum_WebLinkDetail;
        mShowLikeSum_WebLinkDetail = showLikeSum_WebLinkDetail;
    }

    /**
     * Each getter returns its stored field unchanged. There is nothing to compute, and the value
     * cannot change after construction.
     */
    public boolean isTwoStageOrThree() {
        return mTwoStageOrThree;
    }

    public boolean isShowItemSum_ClassList() {
        return mShowItemSum_ClassList;
    }

    /**
     * One flag choosing between two layouts, as the name pairs them. Its default through the
     * Builder is true.
     */
    public boolean isShowVerticalListOrHorizontalPager_ItemList() {
        return mShowVerticalListOrHorizontalPager_ItemList;
    }

    public boolean isShowNewEmergencyTag_ItemList() {
        return mShowNewEmergencyTag_ItemList;
    }

    public boolean isShowPublishTime_ItemList() {
        return mShowPublishTime_ItemList;
    }

    /**
     * PDF detail getters follow: publish time, tag, visit count and like count. Each comes from
     * setPdfDetailConfig, or is true if that setter was never called.
     */
    public boolean isShowPublishTime_PdfDetail() {
        return mShowPublishTime_PdfDetail;
    }

    public boolean isShowNewEmergencyTag_PdfDetail() {
        return mShowNewEmergencyTag_PdfDetail;
    }

    public boolean isShowVisitSum_PdfDetail() {
        return mShowVisitSum_PdfDetail;
    }

    public boolean isShowLikeSum_PdfDetail() {
        return mShowLikeSum_PdfDetail;
    }

    public boolean isShowPublishTime_PictureDetail() {
        return mShowPublishTime_PictureDetail;
    }

    public boolean isShowNewEmergencyTag_PictureDetail() {
        return mShowNewEmergencyTag_PictureDetail;
    }

    public boolean isShowVisitSum_PictureDetail() {
        return mShowVisitSum_PictureDetail;
    }

    public boolean isShowLikeSum_PictureDetail() {
        return mShowLikeSum_PictureDetail;
    }

    public boolean isShowPublishTime_RichTextDetail() {
        return mShowPublishTime_RichTextDetail;
    }

    public boolean isShowNewEmergencyTag_RichTextDetail() {
        return mShowNewEmergencyTag_RichTextDetail;
    }

    public boolean isShowVisitSum_RichTextDetail() {
        return mShowVisitSum_RichTextDetail;
    }

    public boolean isShowLikeSum_RichTextDetail() {
        return mShowLikeSum_RichTextDetail;
    }

    /**
     * Web-link detail getters. Their values come from setWebLinkDetailConfig's four arguments in
     * the same order.
     */
    public boolean isShowPublishTime_WebLinkDetail() {
        return mShowPublishTime_WebLinkDetail;
    }

    public boolean isShowNewEmergencyTag_WebLinkDetail() {
        return mShowNewEmergencyTag_WebLinkDetail;
    }

    public boolean isShowVisitSum_WebLinkDetail() {
        return mShowVisitSum_WebLinkDetail;
    }

    /**
     * Last of the 21 getters. It returns the fourth argument of setWebLinkDetailConfig, or true by
     * default.
     */
    public boolean isShowLikeSum_WebLinkDetail() {
        return mShowLikeSum_WebLinkDetail;
    }
}
