package app.settings;

/** Host activity of the Мультипип settings screen (Menu_act). */
public interface SubmenuHost {
}
