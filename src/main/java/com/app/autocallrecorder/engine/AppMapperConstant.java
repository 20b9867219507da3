package com.app.autocallrecorder.engine;

/**
 * The extra that marks a launch headed for the launch full ad: the splash puts extraKey=extraValue,
 * the lock screens put the same pair as "full_ads_type"="Launch".
 */
public class AppMapperConstant {
    /**
     * Created eagerly. The fields are final, so every caller sees the same pair.
     */
    private static final AppMapperConstant INSTANCE = new AppMapperConstant();

    public final String extraKey = "full_ads_type";
    public final String extraValue = "Launch";

    public static AppMapperConstant getInstance() {
        return INSTANCE;
    }
}
