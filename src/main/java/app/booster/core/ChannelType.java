package app.booster.core;

import com.app.booster.R;

/** The news channels of the hot tab: the content SDK's channel id and the tab title. */
public enum ChannelType
{
    CHANNEL_RECOMMEND(1022, R.string.news_channel_recommend),
    CHANNEL_HOT(1021, R.string.news_channel_hot),
    CHANNEL_ENTERTAINMENT(1001, R.string.news_channel_entertainment),
    CHANNEL_SPORTS(1002, R.string.news_channel_sports);

    public final int channelId;
    public final int titleRes;

    ChannelType(int channelId, int titleRes)
    {
        this.channelId = channelId;
        this.titleRes = titleRes;
    }
}
