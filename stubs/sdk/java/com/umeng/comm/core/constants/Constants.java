// Stand-in for the Umeng community SDK's Constants (not served by any registry): page size of feed lists.
package com.umeng.comm.core.constants;

public class Constants {
    public static int COUNT = 10;
}
