// Stand-in for the Google ads SDK's reward item type.
package com.google.android.gms.ads.rewarded

interface RewardItem
