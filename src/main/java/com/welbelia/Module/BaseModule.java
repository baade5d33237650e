package com.welbelia.Module;

import java.util.Locale;

/**
 * 可嵌入殼層的功能模組：以獨立Activity或在殼層的Fragment容器中顯示，
 * 並跟隨殼層的返回、重新附着、銷毀與語言切換。
 */
public interface BaseModule {

    /**
     * 以模組自己的Activity顯示
     */
    void displayAsActivity();

    /**
     * 在殼層提供的Fragment容器中顯示
     *
     * @param containerResId 容器的View id
     */
    void displayInFragment(int containerResId);

    /**
     * 在殼層提供的Fragment容器中顯示，並由listener更新殼層的界面（例如標題）
     */
    void displayInFragment(int containerResId, OnModuleFragmentListener onModuleFragmentListener);

    /**
     * 殼層按下返回時，模組退回上一頁
     */
    void popBack();

    /**
     * 殼層重新顯示時，模組重新附着到殼層
     */
    void reAttach();

    /**
     * 模組不再使用時釋放資源
     */
    void destroy();

    /**
     * 殼層切換語言時通知模組
     */
    void changeLanguageMode(Locale languageMode);
}
