/*
 * An activity shows a menu of twelve clickable rows and opens one fragment per row inside
 * fragmentContainer, hiding the menu while a fragment is shown. Navigation depth is tracked in the
 * shared counter MainService.pendingState. onCreate sets it to 1, each opened fragment adds one,
 * and each Back press takes one away. When the counter reads zero, Back or onResume returns to
 * SplashMain and finishes this activity. updateSubmenuVisibility shows either row 1 or row 12,
 * depending on an int preference, and runs at creation and on each Back press.
 */
package welsafen.VXR

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.settings.BackNavigable
import app.settings.DelayedTask
import app.settings.DragTouchListener
import app.settings.FragmentInteractionListener
import app.settings.HelpFragment
import app.settings.HistoryFragment
import app.settings.AboutFragment
import app.settings.ContactsFragment
import app.settings.MenuItemListener
import app.settings.MultiPipSettingsFragment
import app.settings.NotesFragment
import app.settings.PipDistrictSettingsFragment
import app.settings.ProfileFragment
import app.settings.ReportFragment
import app.settings.ScreenSelector
import app.settings.SettingsFragment
import app.settings.SubmenuHost
import app.settings.MainMenuFragment
import app.settings.ToolbarOwner
import app.settings.WeatherUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton

class Menu_act : AppCompatActivity(), View.OnClickListener, SubmenuHost, BackNavigable, ToolbarOwner,
    MenuItemListener, ScreenSelector, FragmentInteractionListener
{

    // Assigned in onCreate, so replaceFragment must not run before onCreate or the lateinit access
    // throws.
    private lateinit var fragmentManager: FragmentManager
    // Hidden whenever a fragment is opened and made visible again on Back while the counter is
    // above zero, so the menu and a fragment do not overlap.
    private lateinit var menuContainer: LinearLayout
    private lateinit var fab: FloatingActionButton
    // Filled from the "set_submenu" extra and checked on every onResume.
    private var submenuName: String = ""

    // Контейнер ссылок
    private lateinit var mainItemLayout: LinearLayout
    // Rows linearLayout1 and linearLayout12; updateSubmenuVisibility keeps at most one of them
    // visible.
    private lateinit var alternateItemLayout: LinearLayout

    // NONE is the counter value at which Back or onResume leaves for the splash screen.
    companion object {
        // Определение констант
        const val NONE = 0
    }

    // Вызов фрагментов (навигация между ними)
    override fun replaceFragment(fragment: Fragment?){
        // The first commit throws IllegalStateException if the activity state is already saved.
        // The retry with allowStateLoss goes through, but the change can be lost if the activity
        // is recreated.
        try {
            fragmentManager.commit {
                // The first two animations play when a fragment is pushed, and the last two when
                // it is popped by Back.
                setCustomAnimations(R.anim.to_right_in, R.anim.to_right_out,
                    R.anim.to_left_in, R.anim.to_left_out)
                // A null fragment throws NullPointerException here, and the catch below does not
                // handle that exception.
                replace(R.id.fragmentContainer, fragment!!)
                // Each fragment goes on the back stack so that super.onBackPressed pops it and
                // shows the previous screen.
                addToBackStack(null)
            }
        } catch (e: IllegalStateException) {
            fragmentManager.commit(allowStateLoss = true) {
                setCustomAnimations(R.anim.to_right_in, R.anim.to_right_out,
                    R.anim.to_left_in, R.anim.to_left_out)
                replace(R.id.fragmentContainer, fragment!!)
                addToBackStack(null)
            }
        }
    }

    fun returnToSplash() {
        val exitIntent = Intent(this@Menu_act, SplashMain::class.java)
        // REORDER_TO_FRONT brings an existing SplashMain instance to the front instead of stacking
        // a new one, and finish then removes this menu.
        exitIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(exitIntent)
        finish()
    }

    // Нажатие Back
    override fun onBackPressed() {
        // Динамическое управление видимостью пунктов меню настроек
        updateSubmenuVisibility()
        // Example: onCreate sets the counter to 1 and opening Profile raises it to 2. Back then
        // lowers it to 1, shows the menu and pops the fragment. A second Back finds an empty stack
        // and leaves. After the "приложения" path the counter is 0 with one stack entry, so the
        // first Back leaves at once.
        if (supportFragmentManager.getBackStackEntryCount()>0) {
            if (MainService.pendingState==NONE) {
                returnToSplash()
            } else {
                MainService.pendingState -= 1 // Уменьшаем счетчик
                menuContainer.setVisibility(View.VISIBLE)
                super.onBackPressed()
            }
        } else {
            // With nothing left to pop, the counter is reset so that the next visit starts clean.
            MainService.pendingState = 0
            returnToSplash()
        }
    }

    // Щелчки кнопок
    override fun onClick(view: View) {
        // Each fragment row opens its fragment, raises the counter by one and hides the menu. Row
        // 4 is the exception: it opens nothing and leaves the counter unchanged.
        when (view.id) {
            R.id.img_menu_1, R.id.textView1, R.id.linearLayout1 -> {
                replaceFragment(MultiPipSettingsFragment())
                MainService.pendingState = MainService.pendingState + 1
                menuContainer.visibility = View.GONE
            }
            R.id.img_menu_2, R.id.textView2, R.id.linearLayout2 -> {
                // While displayMode is 0, the settings row only shows a toast and returns, leaving
                // the counter and the menu unchanged.
                if (MainService.displayMode==0) {
                    WeatherUtils.showToast(this, getString(R.string.setting26), R.drawable.error64)
                    return
                }
                replaceFragment(SettingsFragment())
                MainService.pendingState = MainService.pendingState + 1
                menuContainer.visibility = View.GONE
            }
            R.id.img_menu_3, R.id.textView3, R.id.linearLayout3 -> {
                replaceFragment(MainMenuFragment())
                MainService.pendingState = MainService.pendingState + 1
                menuContainer.visibility = View.GONE
            }
            R.id.img_menu_4, R.id.textView4, R.id.linearLayout4 -> {
                // After 3000 ms on the main looper, DelayedTask receives 15 and this activity.
                // Nothing is pushed, so the menu stays visible.
                WeatherUtils.showToast(this, "Перезагрузка", R.drawable.wait64)
                // Запуск отложенной задачи через 3 секунды
                Handler(Looper.getMainLooper()).postDelayed(DelayedTask(15,this), 3000)
            }
            R.id.img_menu_5, R.id.textView5, R.id.linearLayout5 -> {
                // Показать фрагмент: Профиль пользователя
                replaceFragment(ProfileFragment())
                MainService.pendingState = MainService.pendingState + 1
                menuContainer.visibility = View.GONE
            }
            R.id.img_menu_6, R.id.textView6, R.id.linearLayout6 -> {
                // Показать фрагмент: Список контактов
                MainService.pendingState = MainService.pendingState + 1
                replaceFragment(ContactsFragment())
                menuContainer.visibility = View.GONE
            }
            R.id.img_menu_7, R.id.textView7, R.id.linearLayout7 -> {
                // Показать фрагмент: Помощь
                MainService.pendingState = MainService.pendingState + 1
                replaceFragment(HelpFragment())
                menuContainer.visibility = View.GONE
            }
            R.id.linearLayout8 -> {
                replaceFragment(NotesFragment())
                MainService.pendingState += 1
                menuContainer.visibility = View.GONE
            }
            R.id.linearLayout9 -> {
                // Сведения о системе
                MainService.pendingState++
                replaceFragment(AboutFragment())
                menuContainer.visibility = View.GONE
            }
            R.id.linearLayout10 -> {
                MainService.pendingState++
                replaceFragment(HistoryFragment())
                menuContainer.visibility = View.GONE
            }
            R.id.linearLayout11 -> {
                MainService.pendingState++
                replaceFragment(ReportFragment())
                menuContainer.visibility = View.GONE
            }
            R.id.linearLayout12 -> {
                replaceFragment(PipDistrictSettingsFragment())
                MainService.pendingState = MainService.pendingState + 1
                menuContainer.visibility = View.GONE
            }
        }
    }

    // Жизненный цикл

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_menu_2022)
        // The intent must carry a String under "set_submenu"; a missing extra makes this cast
        // throw.
        submenuName = intent.getSerializableExtra("set_submenu") as String
        // A value of 1 marks the menu itself as the base level, one Back away from the splash
        // screen.
        MainService.pendingState = 1 // Изначальная установка счетчика
        fab = findViewById(R.id.fab)
        // Only the touch listener is set on the floating button; no click listener is attached
        // here.
        fab.setOnTouchListener(DragTouchListener(3, this))

        // Фрагмент
        fragmentManager = supportFragmentManager
        // Контейнер меню
        menuContainer = findViewById(R.id.linearLayout_all)
        // Обработка нажатий на кнопки
        findViewById<View>(R.id.linearLayout1).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout2).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout3).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout4).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout5).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout6).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout7).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout8).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout9).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout10).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout11).setOnClickListener(this)
        findViewById<View>(R.id.linearLayout12).setOnClickListener(this)

        // Инициализация ссылок на элементы меню
        mainItemLayout = findViewById(R.id.linearLayout1)
        // Both fields must be assigned before updateSubmenuVisibility, which reads them, is called
        // on the next line.
        alternateItemLayout = findViewById(R.id.linearLayout12)

        // Динамическое управление видимостью пунктов меню настроек
        updateSubmenuVisibility()
    }

    // Adds nothing beyond the default pause.
    override fun onPause() {
        super.onPause()
    }

    public override fun onResume()
    {
        super.onResume()

        // Счетчик обнулен - возвращаемся на заставку
        if (MainService.pendingState==NONE)
            // No return follows, so the submenu check below still runs after returnToSplash.
            returnToSplash()
        // Для подменю "приложения" сразу открываем главное меню
        if (submenuName == "приложения") {
            // With the counter at 0, the first Back from MainMenuFragment goes straight to the
            // splash screen and skips the menu.
            MainService.pendingState = 0
            replaceFragment(MainMenuFragment())
            menuContainer.visibility = View.GONE
        }
    }

    // Метод динамического управления видимостью пунктов меню настроек:
    fun updateSubmenuVisibility()
    {
        // Сначала скрываем оба пункта
        mainItemLayout.visibility = View.GONE
        // Both rows are hidden first, so any preference value other than 1 or 2 leaves both
        // hidden.
        alternateItemLayout.visibility = View.GONE

        // Получаем значение параметра из настроек
        when (WeatherUtils.getIntPref(1, "Главный экран")) {
            // Example: a stored value of 2 shows only linearLayout12, and row 1 stays hidden.
            1 -> mainItemLayout.visibility = View.VISIBLE          // Показываем основной пункт
            2 -> alternateItemLayout.visibility = View.VISIBLE   // Показываем альтернативный пункт
            // Иначе оба пункта остаются скрытыми
        }
    }
}
