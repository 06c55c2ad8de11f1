/*
 * Checks that PredefinedStickers gives the mail packs in a fixed order with fixed sticker counts,
 * and that StickerListLoader refuses a configured pack that lacks a name.
 */
package ru.pelraro.mailapp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ru.pelraro.mailbox.content.PredefinedStickers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Test
    public void predefinedStickersAreTheMailPacks() {
        List<StickerModels.StickerPackList.StickerPack> packs = PredefinedStickers.getStickers(StickerContext.MAIL);
        // The order is part of the contract: pack_5 comes ahead of pack_1 to pack_4.
        assertEquals(Arrays.asList("pack_5", "pack_1", "pack_2", "pack_3", "pack_4"),
                packs.stream().map(StickerModels.StickerPackList.StickerPack::getName).collect(Collectors.toList()));
        assertEquals(Arrays.asList(12, 8, 6, 7, 7), packs.stream().map(p -> p.getStickers().size()).collect(Collectors.toList()));
    }

    @Test(expected = RequiredFieldException.class)
    public void packWithoutNameIsRefused() throws Exception {
        // The single pack has a stickers array but no name field, so the missing name is what
        // raises RequiredFieldException.
        new StickerListLoader(StickerContext.MAIL).parseConfiguration(new JSONObject("{\"stickers\":[{\"stickers\":[]}]}"));
    }
}
