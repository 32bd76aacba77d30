// flag waving along x
uniform mat4 uMVPMatrix;
uniform float uStartAngle;// wave phase
uniform float uWidthSpan;// flag width
attribute vec3 aPosition;
attribute vec2 aTexCoor;
varying vec2 vTextureCoord;
void main() {
    float start = -uWidthSpan / 2.0;
    float fx = (aPosition.x - start) / uWidthSpan;// 0 at the pole, 1 at the far edge
    float fy = (aPosition.y - start) / uWidthSpan;
    float tz = sin(fx * 12.566 - uStartAngle) * 0.15;
    // the pole side stays still, the far side swings most
    gl_Position = uMVPMatrix * vec4(aPosition.x, aPosition.y, tz * fx, 1.0);
    vTextureCoord = aTexCoor;
}
