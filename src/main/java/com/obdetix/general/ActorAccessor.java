/*
 * Lets the Universal Tween Engine animate a scene2d Actor's position, centre, scale, rotation,
 * alpha and RGB tint. getValues copies the current values for one tween type into the engine's
 * array and returns how many slots it filled, and setValues writes the interpolated values back in
 * the same slot order. The tween type constants are the keys both methods switch on.
 */
package com.obdetix.general;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 *
 * An accessor for Actors using libGDX. The following tween types are supported:
 *  - POS_XY       (setPosition)
 *  - CPOS_XY      (center position)
 *  - SCALE_XY     (setScale)
 *  - ROTATION     (setRotation)
 *  - OPACITY      (setColor/alpha)
 *  - TINT         (setColor/rgb)
 */
public class ActorAccessor implements TweenAccessor<Actor> {
   
   // values
   public static final int ROTATION    = 4;
   public static final int OPACITY     = 5;
   public static final int TINT        = 6;
   public static final int POS_XY      = 1;
   public static final int CPOS_XY     = 2;
   public static final int SCALE_XY    = 3;

   /**
    * Returns the number of slots written: 2 for the two positions and scale, 1 for rotation and
    * opacity, 3 for tint.
    */
   @Override
   public int getValues(Actor target, int tweenType, float[] returnValues) {
      switch (tweenType) {
         
         case POS_XY:
            returnValues[0] = target.getX();
            returnValues[1] = target.getY();
            return 2;
         // Reports the centre rather than the corner, so an actor at x=10 with width 40 gives 30.
         case CPOS_XY:
            returnValues[0] = target.getX() + target.getWidth()/2;
            returnValues[1] = target.getY() + target.getHeight()/2;
            return 2;
         case SCALE_XY:
            returnValues[0] = target.getScaleX();
            returnValues[1] = target.getScaleY();
            return 2;
         case ROTATION:
            returnValues[0] = target.getRotation();
            return 1;
         case OPACITY:
            returnValues[0] = target.getColor().a;
            return 1;
         case TINT:
            returnValues[0] = target.getColor().r;
            returnValues[1] = target.getColor().g;
            returnValues[2] = target.getColor().b;
            return 3;
         // An unknown type returns -1 when assertions are off; with assertions on, the assert
         // throws first.
         default: assert false; return -1;
      }
   }

   /**
    * Reads each slot in the same order getValues filled it.
    */
   @Override
   public void setValues(Actor target, int tweenType, float[] newValues) {
      switch (tweenType) {
         case POS_XY:
            target.setPosition(newValues[0], newValues[1]);
            break;
         case CPOS_XY:
            // Turns the centre back into a corner using the current size, so a centre of 30 with
            // width 40 sets x to 10.
            target.setPosition(newValues[0] - target.getWidth()/2, newValues[1] - target.getHeight()/2);
            break;            
         case SCALE_XY:
            target.setScale(newValues[0], newValues[1]);
            break;
         case ROTATION:
            target.setRotation(newValues[0]);
            break;
         case OPACITY:{
               Color color = target.getColor();
               // Keeps the current RGB and replaces only alpha on the Color object returned by
               // getColor.
               color.set(color.r, color.g, color.b,  newValues[0]);
               target.setColor(color);  break;
            }
         case TINT: {
               Color color = target.getColor();
               // Replaces RGB and keeps the current alpha, so tint and opacity tweens on one actor
               // do not overwrite each other.
               color.set(newValues[0], newValues[1], newValues[2], color.a);
               target.setColor(color);
               break;
            }
         default: assert false; break;
      }
   }
}
