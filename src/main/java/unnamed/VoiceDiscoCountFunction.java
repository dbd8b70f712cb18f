/*
 * Kotlin Function1 that forwards an Integer argument to one of three static handlers on a disco
 * view, chosen by type, and returns that handler's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.voice.dj.VoiceMainDiscoViewNew;

public final class VoiceDiscoCountFunction implements Function1
{

    public final cybemex.project.voice.dj.VoiceMainDiscoViewNew discoView;

    public final int type;


    public VoiceDiscoCountFunction(cybemex.project.voice.dj.VoiceMainDiscoViewNew voiceMainDiscoView, int i)
    {
        this.type = i;
        this.discoView = voiceMainDiscoView;
    }

    public final Object invoke(Object obj)
    {
        Object result;
        switch (this.type)
        {
            case 0:
                // The argument is cast to Integer and unboxed, so a null argument throws
                // NullPointerException and a non-Integer argument throws ClassCastException.
                result = VoiceMainDiscoViewNew.onAnchorPositionChanged(this.discoView, ((Integer) obj).intValue());
                break;
            case 1:
                result = VoiceMainDiscoViewNew.onAnchorIndexSelected(this.discoView, ((Integer) obj).intValue());
                break;
            default:
                // Every type other than 0 and 1 reaches onAnchorPositionJoined.
                result = VoiceMainDiscoViewNew.onAnchorPositionJoined(this.discoView, ((Integer) obj).intValue());
        }
        return result;
    }
}
