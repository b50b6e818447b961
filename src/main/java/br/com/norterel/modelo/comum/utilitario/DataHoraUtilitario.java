/*
 * Converts dates between Calendar, Date, text and java.time values, and does day and month
 * arithmetic, reading local fields either in the America/Fortaleza profile zone or in UTC. Text
 * goes through shared static SimpleDateFormat objects, one per pattern. Every use of them runs
 * inside a static synchronized method, because SimpleDateFormat keeps mutable state. Most
 * formatting methods set the profile zone on their formatter first, so each formatter keeps
 * whatever zone it was last given. Many methods change the Calendar they receive and return that
 * same object. Parse failures become AplicacaoException naming the expected pattern, and some
 * methods treat year 1899 as an empty date.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class DataHoraUtilitario {

    private static final String TARGET = "Z";
    private static final String REPLACEMENT = ":00.000Z";
    private static final String PERFIL_TIME_ZONE = "America/Fortaleza";
    private static final String PERFIL_UTC = "UTC";


    /**
     * Shared by all threads; its pattern reads and writes an offset such as -03:00. Its zone is
     * whatever the last setTimeZone call left, and the JVM default until one runs.
     */
    private static final SimpleDateFormat formataData = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final SimpleDateFormat formataDataParaRelatorio = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat formataHora = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat formataHoraMinuto = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat formataDataAnoMesDia = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat formataDataAnoMes = new SimpleDateFormat("yyyy-MM");
    private static final SimpleDateFormat formataDataMesAno = new SimpleDateFormat("MM/yyyy");
    private static final SimpleDateFormat formataDataDiaMesAno = new SimpleDateFormat("ddMMyyyy");
    private static final SimpleDateFormat formatoAno2Digito = new SimpleDateFormat("yy");
    private static final SimpleDateFormat formataDataHoraSemTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private static final TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone timeZonePerfil = TimeZone.getTimeZone(PERFIL_TIME_ZONE);

    public static TimeZone getTimeZonePerfil() {
        return timeZonePerfil;
    }

    /**
     * A new Calendar at the current instant whose get(...) fields read in UTC; the instant itself
     * does not depend on the zone.
     */
    public static final Calendar dataUTC() {
        return Calendar.getInstance(timeZoneUTC);
    }

    /**
     * Mutates the caller's Calendar: the instant stays, and later get(HOUR_OF_DAY), get(DATE) and
     * the like answer in UTC.
     */
    public static final Calendar dataUTC(Calendar data) {
        data.setTimeZone(timeZoneUTC);

        return data;
    }

    public static Calendar dataUTCPerfil(Calendar data) {

        // Year 1899, read in the Calendar's own zone, stands for an empty date and gives null; any
        // other year returns the same Calendar switched to GMT by novaData.
        return data.get(Calendar.YEAR) != 1899 ? novaData(data) : null;
    }

    /**
     * The 1899 check reads the Calendar's own fields, while the output is written in the profile
     * zone with its offset. With a -03:00 offset, 01:00 UTC on day 11 prints as 22:00 on day 10
     * with -03:00.
     */
    public static synchronized String formataData(Calendar data) {

        formataData.setTimeZone(timeZonePerfil);
        return data.get(Calendar.YEAR) != 1899 ? formataData.format(data.getTime()) : "";
    }

    /**
     * Gives the profile-zone day as a UTC Calendar. formataData writes text such as
     * ...T22:30:00-03:00, formataDataPerfil parses it and writes it again, and
     * stringToCalendarAnoMesDia reads only the yyyy-MM-dd prefix as midnight in
     * formataDataAnoMesDia's zone. A year-1899 date yields "", which formataDataPerfil rejects
     * with AplicacaoException.
     */
    public static Calendar removeTimeZone(Calendar data) {

        return stringToCalendarAnoMesDia(formataDataPerfil(formataData(data)));
    }

    public static String formataDataPrimeiroDiaMes(Calendar data) {

        // Mutates the argument to day 1 of its month, read in its own zone; the time of day is
        // kept.
        data.set(Calendar.DAY_OF_MONTH, 1);
        return formataData(data);
    }

    public static String formataDataUltimoDiaMes(Calendar data) {

        // getActualMaximum gives 28 to 31 depending on the month and leap year, for example 29 for
        // a leap-year February. The caller's Calendar keeps the change.
        int lastDay = data.getActualMaximum(Calendar.DAY_OF_MONTH);
        data.set(Calendar.DAY_OF_MONTH, lastDay);
        return formataData(data);
    }

    public static synchronized String formataDataParaRelatorio(Calendar data) {

        formataDataParaRelatorio.setTimeZone(timeZonePerfil);
        return formataDataParaRelatorio.format(data.getTime());
    }

    /**
     * Prints the day together with the clock time to the minute (dd/MM/yyyy HH:mm) in the profile
     * zone.
     */
    public static synchronized String formataDataSemTime(Calendar data) {

        formataDataHoraSemTime.setTimeZone(timeZonePerfil);
        return formataDataHoraSemTime.format(data.getTime());
    }

    /**
     * Date overload of the report format; both overloads share one formatter, so both need the
     * class lock.
     */
    public static synchronized String formataDataParaRelatorio(Date data) {

        formataDataParaRelatorio.setTimeZone(timeZonePerfil);
        return formataDataParaRelatorio.format(data.getTime());
    }

    /**
     * Eight digits with no separators, day first, in the profile zone.
     */
    public static synchronized String formataDataDiaMesAno(Calendar data) {

        formataDataDiaMesAno.setTimeZone(timeZonePerfil);
        return formataDataDiaMesAno.format(data.getTime());
    }

    /**
     * Only the last two digits of the year, in the profile zone.
     */
    public static synchronized String formatoAno2Digito(Calendar data) {

        formatoAno2Digito.setTimeZone(timeZonePerfil);
        return formatoAno2Digito.format(data.getTime());
    }

    public static synchronized String formataDataAnoMes(Calendar data) {

        formataDataAnoMes.setTimeZone(timeZonePerfil);
        return formataDataAnoMes.format(data.getTime());
    }

    public static synchronized String formataDataMesAno(Calendar data) {

        formataDataMesAno.setTimeZone(timeZonePerfil);
        return formataDataMesAno.format(data.getTime());
    }

    /**
     * Writes the day in the formatter's own zone, the one stringToCalendarAnoMesDia parses in, so
     * a removeTimeZone result keeps its day.
     */
    public static synchronized String formataDataAnoMesDia(Calendar data) {

        formataDataAnoMes.setTimeZone(timeZonePerfil);
        return formataDataAnoMesDia.format(data.getTime());
    }

    public static synchronized String formataHora(Calendar data) {

        formataHora.setTimeZone(timeZonePerfil);
        return formataHora.format(data.getTime());
    }

    public static synchronized String formataHoraMinuto(Calendar data) {

        formataHoraMinuto.setTimeZone(timeZonePerfil);
        return formataHoraMinuto.format(data.getTime());
    }

    public static String formataDataSemTimeZone(Calendar data) {
        // Builds its own formatter on each call, so it needs no lock. It sets no zone, so the day
        // is the one in the JVM default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(data.getTime());
    }

    /**
     * Same text as formataData, but without the year-1899 check, so such a date is printed rather
     * than turned into "".
     */
    public static synchronized String formataDataParaTimeZone(Calendar data) {

        formataData.setTimeZone(timeZonePerfil);

        return formataData.format(data.getTime());
    }

    public static synchronized String formataDataPerfil(Calendar data) {

        // Writes in whatever zone the shared formatter last received. novaData only switches the
        // caller's Calendar to GMT, which leaves the instant, and so this text, unchanged.
        return formataData.format(novaData(data).getTime());
    }

    public static Calendar retornaADataDeAmanha(Calendar data) {
        // The default lenient Calendar rolls over at the end of the month, so day 31 of a 31-day
        // month becomes day 1 of the next. Mutates and returns the argument.
        data.set(Calendar.DATE, data.get(Calendar.DATE) + 1);
        return data;
    }

    public static Calendar retornaADataQualquerMes(Calendar data, Integer mes) {
        // mes is zero-based like Calendar.MONTH, so 0 is January. Out-of-range values roll into
        // other years under leniency, and a null mes throws NullPointerException on unboxing.
        data.set(Calendar.MONTH, mes);
        return data;
    }

    /**
     * Changes the zone of the caller's Calendar in place; the instant is untouched and only later
     * field reads move to GMT.
     */
    private static Calendar novaData(Calendar data) {

        TimeZone timeZoneGMTZERO = TimeZone.getTimeZone("GMT");

        data.setTimeZone(timeZoneGMTZERO);

        return data;
    }

    public static Calendar retornaPrimeiraDataMes(Calendar calendar) {
        // Start of the month in the Calendar's own zone: day 1 at 00:00:00.000. Mutates the
        // argument.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public static Calendar retornaUltimaDataMes(Calendar calendar) {

        // Last millisecond of the month in the Calendar's zone, so a range that ends here includes
        // the whole last day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar;
    }

    public static Date truncateDate(Date date) {
        // Truncates to midnight as read in UTC, not in the profile zone. An instant at 22:00 on
        // day 10 at -03:00 is 01:00 on day 11 UTC, so it truncates to day 11 at 00:00 UTC.
        Calendar c = DataHoraUtilitario.dataUTC();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
        return c.getTime();
    }

    public static List<Date> retornaIntervaloEntreDatas(Date inicio, Date fim) {
        List<Date> intervalos = new ArrayList<>();
        Calendar calendarInicio = DataHoraUtilitario.dataUTC();
        calendarInicio.setTime(inicio);
        Calendar calendarFim = DataHoraUtilitario.dataUTC();
        calendarFim.setTime(fim);
        // Both ends are included, with one entry per UTC day at inicio's time of day. Starting at
        // day 1 10:00 and ending at day 3 09:00 gives days 1 and 2 only. inicio after fim gives an
        // empty list; equal values give one element.
        while (calendarInicio.before(calendarFim) || calendarInicio.equals(calendarFim)) {
            intervalos.add(calendarInicio.getTime());
            calendarInicio.add(Calendar.DAY_OF_MONTH, 1);
        }
        return intervalos;
    }

    public static synchronized String retornaDataAtualAnoMesDia() {
        // The UTC Calendar only supplies the instant; the day is written in formataDataAnoMesDia's
        // zone, which no method here sets, so the JVM default applies.
        return formataDataAnoMesDia.format(DataHoraUtilitario.dataUTC().getTime());
    }

    public static synchronized String retornaDataAnoMesDiaFiscal(Calendar data) {
        return formataDataAnoMesDia.format(data.getTime());
    }

    public static synchronized String retornaDataAnoMesDia(Date data) {
        return formataDataAnoMesDia.format(data);
    }

    public static synchronized String retornaDataMesAno(Date data) {
        // Uses formataDataMesAno's current zone: the profile zone once formataDataMesAno(Calendar)
        // has run, the JVM default before that.
        return formataDataMesAno.format(data);
    }

    public static synchronized String formataDataPerfil(String dataStr) {
        Calendar data = Calendar.getInstance();

        try {
            // Any exception from parsing, not only ParseException, becomes AplicacaoException.
            data.setTime(formataData.parse(dataStr));
        } catch (Exception e) {
            throw new AplicacaoException(String.format("Data está no formato diferente, data atual (%s), como deve ser (%s).", dataStr, "yyyy-MM-dd'T'HH:mm:ssXXX"));
        }

        // Parsing fixes the instant from the offset in the text, and writing uses the formatter's
        // current zone. With the profile zone at -03:00, 12:00:00Z comes back as 09:00:00-03:00.
        return formataData.format(novaData(data).getTime());
    }

    public static synchronized String formataDataParaRelatorio(String dataStr) {

        Calendar data = Calendar.getInstance();

        try {
            // Parses in the formatter's current zone before it is set to the profile zone. Parsing
            // is lenient, so day 31 of month 02 rolls into month 03.
            data.setTime(formataDataParaRelatorio.parse(dataStr));

        } catch (ParseException e) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", dataStr, "dd/MM/yyyy"));
        }

        formataDataParaRelatorio.setTimeZone(timeZonePerfil);
        return formataDataParaRelatorio.format(data.getTime());
    }

    public static synchronized String formataHora(String hora) {

        Calendar data = Calendar.getInstance();

        try {
            // Time-only text parses onto the epoch day, and lenient parsing accepts values such as
            // 25:00:00 by rolling into the next day.
            data.setTime(formataHora.parse(hora));

        } catch (ParseException e) {
            throw new AplicacaoException(String.format(
                    "A hora informada não é válida: %s, a forma correta seria assim: HH:mm:ss.", hora));
        }

        formataHora.setTimeZone(timeZonePerfil);
        return formataHora.format(data.getTime());
    }

    public static String dataStringSemTimeZone(Calendar data) {
        String dataStr = "";
        dataStr = formataData(data);
        // Keeps the text before the T. For a year-1899 date formataData gives "", indexOf returns
        // -1 and substring throws StringIndexOutOfBoundsException.
        dataStr = dataStr.substring(0, dataStr.indexOf("T"));

        return dataStr;
    }

    public static ZonedDateTime converterCalendarToZonedDateTime(Calendar calendar) {
        // Keeps the instant and views it in America/Fortaleza; ZonedDateTime.now(...).getZone()
        // yields just that ZoneId.
        return ZonedDateTime.ofInstant(calendar.getTime().toInstant(), ZonedDateTime.now(ZoneId.of(PERFIL_TIME_ZONE)).getZone());
    }

    public static Calendar converterZonedDateTimeToCalendar(ZonedDateTime zonedDateTime) {
        // GregorianCalendar.from keeps both the instant and the ZonedDateTime's zone.
        return GregorianCalendar.from(zonedDateTime);
    }

    public static synchronized Calendar converterLocalDateToCalendar(LocalDate localDate) {
        formataData.setTimeZone(timeZonePerfil);

        // Builds local midnight in the JVM default zone. clear() also zeroes the milliseconds, so
        // two calls for the same LocalDate give equal instants.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, LocalDate months start at 1
        calendar.set(localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth(), 0, 0, 0);
        return calendar;
    }

    public static Calendar converterLocalDateTimeToCalendar(LocalDateTime localDateTime) {

        // Takes the value as wall time in America/Fortaleza, so 10:00 there is the instant 13:00
        // UTC at a -03:00 offset. The Calendar returned uses the JVM default zone but holds that
        // instant.
        Instant instant = localDateTime.atZone(ZoneId.of(DataHoraUtilitario.PERFIL_TIME_ZONE)).toInstant();

        Date date = Date.from(instant);

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        return calendar;
    }

    public static synchronized Calendar stringToCalendar(String data) {

        Date date;

        try {
            // The offset in the text decides the instant, and text after the pattern is ignored.
            // The Calendar returned uses the JVM default zone.
            date = formataData.parse(data);
        } catch (ParseException ex) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", data, "YYYY-MM-DDTHH:MM:SS-03:00 (2022-12-30T16:47:01-03:00)"));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    public static synchronized Calendar stringToCalendar(String data, SimpleDateFormat format) {

        Date date = null;

        try {
            // Holds the class lock, so passing one of the shared formatters, as
            // dataDoServidorMaiorQueADataInformada does, still keeps its use serialised.
            date = format.parse(data);
        } catch (ParseException e) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", data, format.toPattern()));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    public static synchronized Calendar stringToCalendarRelatorio(String data) {

        Date date = null;

        try {

            date = formataDataParaRelatorio.parse(data);
        } catch (ParseException e) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", data, "dd/MM/yyyy"));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    public static synchronized Calendar stringToCalendarAnoMesDia(String data) {

        Calendar calendar = DataHoraUtilitario.dataUTC();

        try {
            // Reads midnight of that day in formataDataAnoMesDia's zone and returns it as a UTC
            // Calendar. Trailing text after yyyy-MM-dd is ignored, which removeTimeZone depends
            // on.
            calendar.setTime(formataDataAnoMesDia.parse(data));
        } catch (ParseException e) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", data, "yyyy-MM-dd"));
        }

        return calendar;
    }

    public static synchronized Calendar stringToCalendarDiaMesAno(String data) {

        // For the current year dataUTCPerfil returns the Calendar switched to GMT rather than
        // null. setTime then replaces the instant with the parsed one.
        Calendar calendar = DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance());

        try {
            calendar.setTime(formataDataParaRelatorio.parse(data));

        } catch (ParseException e) {
            throw new AplicacaoException(String.format("A Data informada não é valida: %s, o correto seria: %s", data, "dd/MM/yyyy"));
        }

        return calendar;
    }

    public static String getUTC() {
        return DataHoraUtilitario.PERFIL_UTC;
    }

    public static String getTimeZone() {
        return DataHoraUtilitario.PERFIL_TIME_ZONE;
    }

    private static String getValueTimeZone() {
        return Calendar.getInstance().getTime().toInstant().atZone(timeZonePerfil.toZoneId()).getOffset().getId();
    }

    public static boolean ehPrimeiroDiaDoMes(Calendar calendar) {
        // Reads DATE in the Calendar's own zone.
        return calendar.get(Calendar.DATE) == 1;
    }

    public static boolean ehUltimoDiaDoMes(Calendar calendar) {
        // Works on a copy so the argument is left untouched: day 28 of a 28-day February gives
        // true, day 28 of a 29-day February gives false.
        Calendar calendarAux = Calendar.getInstance();
        calendarAux.setTime(calendar.getTime());
        calendarAux.set(Calendar.DAY_OF_MONTH, calendarAux.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.get(Calendar.DATE) == calendarAux.get(Calendar.DATE);
    }

    public static Date calendarToDateComFormat(Calendar calendar,String format) throws ParseException {
        DateFormat dateFormat = DataHoraUtilitario.formatoPersonalizado(format);
        calendar.setTimeZone(timeZoneUTC);
        // Formatting and then parsing with the same pattern drops every field the pattern lacks;
        // with yyyy-MM-dd this gives midnight in the formatter's zone. ParseException comes only
        // if the pattern cannot read its own output.
        return dateFormat.parse(dateFormat.format(calendar.getTime()));
    }

    public static Date calendarToDateComFormat(Calendar calendar, DateFormat dateFormat) throws ParseException {
        calendar.setTimeZone(timeZoneUTC);
        // Same truncation with a caller's formatter; that formatter's zone governs both the format
        // and the parse step.
        return dateFormat.parse(dateFormat.format(calendar.getTime()));
    }

    public static DateFormat formatoPersonalizado(String format) {
        return new SimpleDateFormat(format);
    }

    public static Calendar incDay(Calendar date, int day) {

        // Lenient rollover: day 30 plus 5 in a 30-day month becomes day 5 of the next month, and a
        // negative day steps back. Mutates the argument, then returns a separate default-zone
        // Calendar at the same instant.
        date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + day);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date.getTime());

        return calendar;
    }

    public static Calendar incMonth(Calendar date, int diaDoVencimento) {

        Calendar ultimoDiaDoMesCalendar = new GregorianCalendar();
        ultimoDiaDoMesCalendar.clear();
        ultimoDiaDoMesCalendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
        // Month plus one rolls month 11 into month 0 of the next year under leniency; the day of
        // month is left unset so getActualMaximum measures that following month.
        ultimoDiaDoMesCalendar.set(Calendar.MONTH, date.get(Calendar.MONTH) + 1);
        int ultimoDiaDoMes = DataHoraUtilitario.retornaUltimaDataMes(ultimoDiaDoMesCalendar).get(Calendar.DATE);

        // Caps the due day at the month's last day: day 31 becomes 28 or 29 in February. A day of
        // 0 or less rolls back into the previous month.
        ultimoDiaDoMesCalendar.set(Calendar.DAY_OF_MONTH, diaDoVencimento <= ultimoDiaDoMes ? diaDoVencimento : ultimoDiaDoMes);
        ultimoDiaDoMesCalendar.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        ultimoDiaDoMesCalendar.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        ultimoDiaDoMesCalendar.set(Calendar.SECOND, date.get(Calendar.SECOND));
        ultimoDiaDoMesCalendar.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));


        // The argument is overwritten with the result, and a separate copy is returned.
        date.setTime(ultimoDiaDoMesCalendar.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date.getTime());

        return calendar;
    }

    public static Calendar diaMesAnoFromCalendar(Calendar data) {

        Calendar calendar = Calendar.getInstance();
        // Copies year, month and day as read in data's zone onto a default-zone Calendar at
        // 00:00:00. MILLISECOND keeps the current clock value because the Calendar is not cleared.
        calendar.set(data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DATE),
                0, 0, 0);
        return calendar;
    }

    public static boolean dataDoServidorMaiorQueADataInformada(Calendar data) {

        // Compares days, not instants: both sides pass through dd/MM/yyyy in the profile zone and
        // are parsed back to midnight, so true only for a later profile-zone day; the same day
        // gives false.
        String diaMesAnoServidor = DataHoraUtilitario.formataDataParaRelatorio(DataHoraUtilitario.dataUTC());

        Calendar dataInformadaServidor = DataHoraUtilitario
                .stringToCalendar(diaMesAnoServidor, DataHoraUtilitario.formataDataParaRelatorio);

        String diaMesAno = DataHoraUtilitario.formataDataParaRelatorio(data);

        Calendar dataInformada = DataHoraUtilitario.stringToCalendar(diaMesAno, DataHoraUtilitario.formataDataParaRelatorio);

        return dataInformada.after(dataInformadaServidor);
    }


    public static Calendar adicionarHoraHaDataInformada(Calendar data, String hora) {

        // Only the length is checked and separators are skipped by position. A non-digit pair
        // throws NumberFormatException rather than AplicacaoException.
        if (hora.length() != 8) {
            throw new AplicacaoException(String.format(
                    "A hora informada não é válida: %s, a forma correta seria assim: HH:mm:ss.", hora));
        }
        // Takes the date fields from data's own zone and the clock from hora, in the JVM default
        // zone: 08:30:15 gives that day at 08:30:15.000.
        Calendar calendar = Calendar.getInstance();

        int hour = Integer.valueOf(hora.substring(0, 2));
        int minute = Integer.valueOf(hora.substring(3, 5));
        int second = Integer.valueOf(hora.substring(6, 8));

        calendar.set(Calendar.DAY_OF_MONTH, data.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, data.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, data.get(Calendar.YEAR));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public static synchronized String formataDataEhHoraSemTimeZone(Calendar data) {
        // Prints with the offset, in whatever zone the shared formatter last received.
        return formataData.format(data.getTime());
    }
}
