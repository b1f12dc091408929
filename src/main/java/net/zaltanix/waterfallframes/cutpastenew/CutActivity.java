package net.zaltanix.waterfallframes.cutpastenew;

import net.zaltanix.waterfallframes.cutpaste.util.utils.StickerActivity;

/**
 * The cut screen: the cut and paste editor started without "paste_photo", which makes it cut the
 * photo "url".
 */
public class CutActivity extends StickerActivity {
}
