// crossfade of two textures by uT; uT 0 gives sTexture1 with its alpha
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture1;
uniform sampler2D sTexture2;
uniform float uT;
void main() {
    gl_FragColor = mix(texture2D(sTexture1, vTextureCoord), texture2D(sTexture2, vTextureCoord), uT);
}
