#version 120
// Fills a text mask with a gradient that cycles through the palette and drifts over time, over a
// pulsing glow in the palette's last colour and an optional one-pixel drop shadow. The vertex
// alpha fades the whole result.
uniform sampler2D mask;
uniform vec2 texel;
uniform float time;
uniform float shadow;
uniform float paletteSize;
uniform vec3 palette[8];

vec3 paletteAt(float t) {
    float scaled = fract(t) * paletteSize;
    float index = floor(scaled);
    float next = mod(index + 1.0, paletteSize);
    vec3 from = palette[0];
    vec3 to = palette[0];
    for (int i = 1; i < 8; i++) {
        if (float(i) == index) from = palette[i];
        if (float(i) == next) to = palette[i];
    }
    return mix(from, to, smoothstep(0.0, 1.0, scaled - index));
}

vec3 lastColor() {
    vec3 last = palette[0];
    for (int i = 1; i < 8; i++) {
        if (float(i) == paletteSize - 1.0) last = palette[i];
    }
    return last;
}

float coverage(vec2 uv) {
    return texture2D(mask, uv).a;
}

// Premultiplied "over": puts rgb at alpha a on top of below.
vec4 over(vec4 below, vec3 rgb, float a) {
    return vec4(rgb * a, a) + below * (1.0 - a);
}

void main() {
    vec2 uv = gl_TexCoord[0].xy;
    vec2 pixel = uv / texel;

    float halo = 0.0;
    for (int i = 0; i < 8; i++) {
        vec2 direction = vec2(cos(float(i) * 0.785398), sin(float(i) * 0.785398)) * texel;
        halo += coverage(uv + direction * 1.5) + coverage(uv + direction * 3.0) * 0.5;
    }
    halo = clamp(halo / 6.0, 0.0, 1.0) * (0.45 + 0.15 * sin(time * 3.0));

    // Each colour spans about 24 pixels along a slight diagonal.
    vec3 fill = paletteAt((pixel.x - pixel.y * 0.5) / (24.0 * paletteSize) - time * 0.25);
    // The shadow lies one pixel right of and below the text, as the font renderer's does; the mask's
    // top row is at v = 1.
    float drop = shadow * coverage(uv + vec2(-texel.x, texel.y));

    vec4 color = vec4(lastColor() * halo, halo);
    color = over(color, fill * 0.25, drop);
    color = over(color, fill, coverage(uv));
    gl_FragColor = vec4(color.rgb / max(color.a, 1e-4), color.a * gl_Color.a);
}
