/*
 * Computes screen positions for the four foundation piles, the seven tableau piles, three fanned
 * open-card slots and the deck. It works from the camera size and from the card size and top bar
 * size in PlayingScreen. Layouts differ for landscape and portrait and for right- and left-handed
 * play. resize changes the Vectors in place, so holders of these arrays see new positions after
 * each call, and it reads PlayingScreen sizes that must be set first.
 */
package com.obdetix.components;

import com.badlogic.gdx.math.Vector2;
import com.obdetix.solitaire.Assets;
import com.obdetix.solitaire.PlayingScreen;

public class SolitarePositions {

    /**
     * Field initializers to null run before this body, so these allocations are kept even though
     * the fields are declared further down.
     */
    public SolitarePositions() {
        cpilePos = new Vector2[4];
        ipilePos = new Vector2[7];
        openCardPos = new Vector2[3];
        for (int i = 0; i <= cpilePos.length - 1; i++) {
            cpilePos[i] = new Vector2();
        }
        for (int i = 0; i <= ipilePos.length - 1; i++) {
            ipilePos[i] = new Vector2();
        }
        for (int i = 0; i <= openCardPos.length - 1; i++) {
            openCardPos[i] = new Vector2();
        }
        deckPos = new Vector2();
    }

    public void resize(boolean rightHanded) {
        // With cardH 120 the gaps are 30 and 15. Examples below use an 800x480 camera, cardW 80,
        // cardH 120 and a top bar of 40.
        float cardGAP = PlayingScreen.cardH / 4;
        float cardGAPSMALL = PlayingScreen.cardH / 8;
        // A square camera takes the portrait branch.
        if (Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT) {
            if (rightHanded) {
                // Foundations stack down the left edge, each 135 below the last: y is 305, then
                // 170.
                for (int i = 0; i <= cpilePos.length - 1; i++) {
                    cpilePos[i].set(0, (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH
                            * (i + 1) - (i + 1) * cardGAPSMALL));
                }

                float correction = (PlayingScreen.cardW / 2);
                // The tableau is centred and then shifted half a card left: 400 - 280 - 40 = 80,
                // so it spans 80 to 640, clear of the foundations.
                float startPos = (Assets.CAMERA_WIDTH / 2 - ((PlayingScreen.cardW * 7) / 2))
                        - correction;
                for (int i = 0; i <= ipilePos.length - 1; i++) {
                    ipilePos[i].set((i * PlayingScreen.cardW) + startPos,
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH) - cardGAPSMALL);
                }

                // The deck sits at x 720, one row lower at y 185. The open cards sit at x 720, 680
                // and 640, fanned leftward on the tableau row.
                deckPos.set(Assets.CAMERA_WIDTH - PlayingScreen.cardW, (Assets.CAMERA_HEIGHT
                        - PlayingScreen.topbarSize - PlayingScreen.cardH * 2) - cardGAPSMALL);

                for (int i = 0; i <= openCardPos.length - 1; i++) {
                    openCardPos[i].set(
                            (Assets.CAMERA_WIDTH - PlayingScreen.cardW - i * PlayingScreen.cardW / 2),
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH)
                                    - cardGAPSMALL);
                }
            } else {
                // The left-handed layout mirrors this: foundations at x 720, deck at x 0, open
                // cards fanned rightward from x 0.
                for (int i = 0; i <= cpilePos.length - 1; i++) {
                    cpilePos[i]
                            .set((Assets.CAMERA_WIDTH - PlayingScreen.cardW),
                                    (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH
                                            * (i + 1) - (i + 1) * cardGAPSMALL));
                }

                float correction = (PlayingScreen.cardW / 2);
                // Same centring but shifted half a card right, e.g. 400 - 280 + 40 = 160,
                // clearing the deck and open cards on the left.
                float startPos = (Assets.CAMERA_WIDTH / 2 - ((PlayingScreen.cardW * 7) / 2))
                        + correction;
                for (int i = 0; i <= ipilePos.length - 1; i++) {
                    ipilePos[i].set((i * PlayingScreen.cardW) + startPos,
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH) - cardGAPSMALL);
                }

                deckPos.set(0, (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH * 2)
                        - cardGAPSMALL);

                for (int i = 0; i <= openCardPos.length - 1; i++) {
                    openCardPos[i].set((i * PlayingScreen.cardW / 2),
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH)
                                    - cardGAPSMALL);
                }
            }
        } else {
            // Portrait puts foundations on one row and the tableau below it, using the larger gap.
            if (rightHanded) {

                for (int i = 0; i <= cpilePos.length - 1; i++) {
                    cpilePos[i].set((i * PlayingScreen.cardW), (Assets.CAMERA_HEIGHT
                            - PlayingScreen.topbarSize - PlayingScreen.cardH - cardGAP));
                }

                for (int i = 0; i <= ipilePos.length - 1; i++) {
                    ipilePos[i].set((i * PlayingScreen.cardW),
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH * 2 - cardGAP * 2));
                }
                // Reads ipilePos and cpilePos, so the two loops above must run first. With cardW
                // 60 the deck sits at x 360, and the open cards at 300, 270 and 240.
                deckPos.set(ipilePos[ipilePos.length - 1].x, cpilePos[0].y);

                for (int i = 0; i <= openCardPos.length - 1; i++) {
                    openCardPos[i].set((ipilePos[ipilePos.length - 2].x - i * PlayingScreen.cardW / 2),
                            cpilePos[0].y);
                }
            } else {
                for (int i = 0; i <= cpilePos.length - 1; i++) {
                    // Foundations fill from the right: with a width of 480 and cardW 60, they sit
                    // at x 420, 360, 300 and 240.
                    cpilePos[i].set((Assets.CAMERA_WIDTH - (i + 1) * PlayingScreen.cardW),
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH - cardGAP));
                }

                for (int i = 0; i <= ipilePos.length - 1; i++) {
                    ipilePos[i].set((i * PlayingScreen.cardW),
                            (Assets.CAMERA_HEIGHT - PlayingScreen.topbarSize - PlayingScreen.cardH * 2 - cardGAP * 2));
                }

                deckPos.set(0, cpilePos[0].y);

                for (int i = 0; i <= openCardPos.length - 1; i++) {
                    // The open cards start over the third tableau pile and fan left toward the
                    // deck, e.g. 120, 90 and 60.
                    openCardPos[i].set((ipilePos[2].x - i * PlayingScreen.cardW / 2), cpilePos[0].y);
                }
            }

        }
    }

    public Vector2[] cpilePos = null;
    public Vector2[] ipilePos = null;
    public Vector2 deckPos = null;
    public Vector2[] openCardPos = null;

}
