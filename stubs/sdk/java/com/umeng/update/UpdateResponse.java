// Stand-in for Umeng's UpdateResponse (not served by any registry): the description of a new version.
package com.umeng.update;

public class UpdateResponse {
}
