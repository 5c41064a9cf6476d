#version 120
// A disc of the blurred backdrop, which is sampled where this fragment lies on screen and tinted
// toward the vertex colour by its alpha.
uniform sampler2D backdrop;
uniform vec2 viewSize;
uniform vec2 center;
uniform float radius;
varying vec2 local;

void main() {
    vec3 blurred = texture2D(backdrop, gl_FragCoord.xy / viewSize).rgb;
    float d = length(local - center) - radius;
    float coverage = clamp(0.5 - d / max(fwidth(d), 1e-4), 0.0, 1.0);
    gl_FragColor = vec4(mix(blurred, gl_Color.rgb, gl_Color.a), coverage);
}
