package cybemex.project.common;

public class HackValue {
}
