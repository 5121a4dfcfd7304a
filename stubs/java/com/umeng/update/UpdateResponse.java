/*
 * Stand-in for the Umeng update SDK's answer (not the real SDK): the app only passes it on.
 */
package com.umeng.update;

public class UpdateResponse {
}
