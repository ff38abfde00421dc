package app.booster.core;

/** The ad slots and scene keys of the scene flows (ads never fill in this build; the ids only name the slots). */
public class AdConfig
{
    public String interstitialAdId = "scene_flow_interstitial";
    public String renderAdId = "scene_flow_render";
    public String primaryAdId = "scene_primary";
    public String secondaryAdId = "scene_secondary";
    public String primaryWeights = "scene_primary_weighted";
    public String secondaryWeights = "scene_secondary_weighted";
    public String firstBackupScene = "scene_first_backup";
    public String secondBackupScene = "scene_second_backup";
    public String extraScene = "scene_extra";
    public String unlockScene = "unlock_boot_app";
    public String extraTag = "scene";
    public String selfRenderExtraTag = "scene_self_render";
}
