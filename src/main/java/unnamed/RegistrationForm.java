package unnamed;

/**
 * A registration in a chain of forms.
 */
public final class RegistrationForm {
  public String key;
  public int rank;
  public RegistrationForm next;
}
