// Stand-in for Minecraft's BlockHitResult (not the real game): only the members this mod calls.
package net.minecraft;

public class class_3965 {
    private final class_2338 blockPos;
    private final class_2350 direction;

    public class_3965(class_2338 blockPos, class_2350 direction) {
        this.blockPos = blockPos;
        this.direction = direction;
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    public class_2350 method_17780() {
        return direction;
    }
}
