/*
 * Holds an offset and a speed; setPosition sets the offset and resets the speed to zero.
 */
package TeldeLio;

public final class Motion {
    float offset;
    float speed;

    final void setPosition(float x, float newOffset, float y, float z) {
        this.offset = newOffset;
        this.speed = 0.0F;
    }
}
