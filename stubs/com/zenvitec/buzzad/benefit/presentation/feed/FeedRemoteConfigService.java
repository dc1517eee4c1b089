/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the client of the SDK's feed config server.
 * The lucky-box pieces only hand it to the view model, so it has no members.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

public class FeedRemoteConfigService {
}
