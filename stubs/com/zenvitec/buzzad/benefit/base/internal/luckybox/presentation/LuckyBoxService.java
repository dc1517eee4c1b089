/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the client of the SDK's lucky-box (attendance) server.
 * The lucky-box pieces only hand it to the view model, so it has no members.
 */
package com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation;

public class LuckyBoxService {
}
