/*
 * Adapts two actions of a PacketSelectDialog to a Kotlin no-argument function. Opcode 0 returns
 * the result of the primary action and any other value returns the secondary one, so the caller
 * gets back whatever that handler returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.voice.packet.dialog.PacketSelectDialog;

public final class PacketSelectFunction implements Function0 {
    public final int opcode;
    public final PacketSelectDialog dialog;

    public PacketSelectFunction(PacketSelectDialog dialog, int opcode) {
        this.opcode = opcode;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch(this.opcode) {
            case 0: {
                return PacketSelectDialog.onPrimaryAction(this.dialog);
            }
            default: {
                return PacketSelectDialog.onSecondaryAction(this.dialog);
            }
        }
    }
}
