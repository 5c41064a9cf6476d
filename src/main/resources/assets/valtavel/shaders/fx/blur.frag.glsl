#version 120
// One pass of a separable Gaussian blur along sampleStep (a UV step; one component is 0).
uniform sampler2D source;
uniform vec2 sampleStep;

void main() {
    vec2 uv = gl_TexCoord[0].xy;
    vec3 sum = texture2D(source, uv).rgb * 0.2270270;
    sum += (texture2D(source, uv + sampleStep).rgb + texture2D(source, uv - sampleStep).rgb) * 0.1945946;
    sum += (texture2D(source, uv + sampleStep * 2.0).rgb + texture2D(source, uv - sampleStep * 2.0).rgb) * 0.1216216;
    sum += (texture2D(source, uv + sampleStep * 3.0).rgb + texture2D(source, uv - sampleStep * 3.0).rgb) * 0.0540541;
    sum += (texture2D(source, uv + sampleStep * 4.0).rgb + texture2D(source, uv - sampleStep * 4.0).rgb) * 0.0162162;
    gl_FragColor = vec4(sum, 1.0);
}
