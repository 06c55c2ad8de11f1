/*
 * Immutable holders for a parsed sticker configuration. StickerModels wraps one StickerPackList,
 * which holds its packs in configuration order; each pack has a name, a thumbnail URL and
 * stickers, and each sticker is one image URL. The constructors are package-private, so only code
 * in this package, such as StickerListLoader, builds these objects.
 */
package ru.pelraro.mailapp;

import java.util.List;

/**
 * A loaded sticker configuration: its pack list.
 */
public class StickerModels {

    private final StickerPackList stickerPackList;

    StickerModels(StickerPackList stickerPackList) {
        this.stickerPackList = stickerPackList;
    }

    public StickerPackList getStickerPackList() {
        return stickerPackList;
    }

    public static class StickerPackList {

        /**
         * The list is stored as given, not copied, so getStickerPacks hands out the loader's own
         * ArrayList.
         */
        private final List<StickerPack> stickerPacks;

        StickerPackList(List<StickerPack> stickerPacks) {
            this.stickerPacks = stickerPacks;
        }

        public List<StickerPack> getStickerPacks() {
            return stickerPacks;
        }

        public static class StickerPack {

            private final String name;
            private final String thumbnailUrl;
            /**
             * Never null when built by the loader, but it may be empty when a pack lists no
             * stickers.
             */
            private final List<Sticker> stickers;

            StickerPack(String name, String thumbnailUrl, List<Sticker> stickers) {
                this.name = name;
                this.thumbnailUrl = thumbnailUrl;
                this.stickers = stickers;
            }

            public String getName() {
                return name;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public List<Sticker> getStickers() {
                return stickers;
            }
        }
    }

    public static class Sticker {

        private final String imageUrl;

        Sticker(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
