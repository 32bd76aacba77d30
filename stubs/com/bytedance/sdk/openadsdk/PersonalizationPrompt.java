// Stand-in for the Pangle ad SDK's "why this ad" entry (a type only).
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
