/*
 * Encrypts and decrypts text, and JSON-serialized objects, with AES. The key comes from
 * three-character fragments that the constructor stores in maps. Each fill method stores fragments
 * under computed keys, while a parallel order map keeps their insertion sequence. The assembly
 * methods walk that order, keep each fragment's tail and Base64-decode the joined text. All fills
 * run in the constructor before any assembler is used, and every encrypt or decrypt call rebuilds
 * the key text from these maps.
 */
package br.com.norterel.utilitario;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /**
     * Evaluates to 1, so every fragment key equals the index passed to the posicao methods.
     */
    private int multiplicador = " ".length();
    /**
     * Evaluates to 2, so removerPrefixo keeps each fragment from its third character and a
     * three-character fragment contributes one character.
     */
    private int inicioSubstring = "  ".length();

    private Map<Integer, String> fragmentosSecretWord = new HashMap<>();
    /**
     * Maps position 1, 2, 3 and so on to a fragment key; assembly reads fragments in this order,
     * not key order, so gaps between keys do not matter.
     */
    private Map<Integer, Integer> ordemSecretWord = new HashMap<>();

    private Map<Integer, String> fragmentosSecret = new HashMap<>();
    private Map<Integer, Integer> ordemSecret = new HashMap<>();

    private Map<Integer, String> fragmentosS = new HashMap<>();
    private Map<Integer, Integer> ordemS = new HashMap<>();

    public Crypto() {
        preencherFragmentosSecretWord();
        preencherFragmentosSecret();
        preencherFragmentosS();
    }

    // Registra a chave na ordem de inserção e a devolve para uso no mapa de fragmentos
    private int posicaoSecretWord(int indice) {
        // size()+1 numbers entries consecutively from 1, matching the 1..size loops that assemble
        // the text; posicaoSecret and posicaoS follow the same rule.
        ordemSecretWord.put(ordemSecretWord.size() + 1, multiplicador * indice);
        return multiplicador * indice;
    }

    private int posicaoSecret(int indice) {
        ordemSecret.put(ordemSecret.size() + 1, multiplicador * indice);
        return multiplicador * indice;
    }

    private int posicaoS(int indice) {
        ordemS.put(ordemS.size() + 1, multiplicador * indice);
        return multiplicador * indice;
    }

    private String completarDoisDigitos(final String valor) {
        // Pads single-digit values, e.g. "7" becomes "07", so day and month keep a fixed
        // two-character width.
        return valor.length() == 1 ? "0".concat(valor) : valor;
    }

    public String criptografarObjeto(final Object obj) throws Exception {
        // Jackson writes the object as JSON before encryption; the reverse method reads into
        // Object.class and so yields generic maps, lists and scalars.
        final String valor = new ObjectMapper().writeValueAsString(obj);
        return criptografar(valor);
    }

    public Object descriptografarParaObjeto(final String valor) throws Exception {
        final String objStr = descriptografar(valor);
        final Object obj = new ObjectMapper().readValue(objStr, Object.class);
        return obj;
    }

    public String criptografar(final String valor) throws Exception {
        // The bare "AES" transformation takes the provider's default mode and padding, so both
        // directions must use the same string to match.
        final Cipher cipher = Cipher.getInstance("AES");
        // secret() returns Base64 text that getKeyAES decodes again into raw key bytes; init
        // throws InvalidKeyException unless there are 16, 24 or 32 of them.
        cipher.init(Cipher.ENCRYPT_MODE, getKeyAES(secret()));
        final byte[] encVal = cipher.doFinal(valor.getBytes("UTF-8"));
        // The result is Base64 of the ciphertext, which is the form descriptografar expects.
        final String objCrypt = Base64.getEncoder().encodeToString(encVal);
        return objCrypt;
    }

    private Long dataAtualNumerica() {
        // Joins the two-digit day, the two-digit Calendar.MONTH value and the year, in that order,
        // into a single number.
        return Long.parseLong(diaDoMes() + mes() + ano());
    }

    public String descriptografar(final String valor) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, getKeyAES(secret()));
        // Input that is not valid Base64 makes decode throw IllegalArgumentException before any
        // decryption.
        final byte[] objBytes = Base64.getDecoder().decode(valor);
        final String msg = new String(cipher.doFinal(objBytes), "UTF-8");
        return msg;
    }

    public String gerarChaveAES() {
        try {
            // Returns a fresh random key as Base64, the format getKeyAES accepts; null comes back
            // only when the AES algorithm is unavailable.
            SecretKey secretKey = KeyGenerator.getInstance("AES").generateKey();
            String key = Base64.getEncoder().encodeToString(secretKey.getEncoded());
            return key;
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SecretKey getKeyAES(final String key) {
        SecretKey secret = new SecretKeySpec(Base64.getDecoder().decode(key), "AES");
        return secret;
    }

    private void verificarLicencaVencida() throws Exception {
        // Slashes are removed before parsing, so the decoded text must be digits apart from '/' or
        // parseLong throws NumberFormatException.
        String texto = new String(montarBytesS(), "UTF-8").replaceAll("/", "");
        long valor = Long.parseLong(texto);
        // Fails when the stored number is less than or equal to the current day-month-year number.
        if (valor <= dataAtualNumerica())
            throw new Exception("ABC0011111");
    }

    private void preencherFragmentosS() {
        fragmentosS.put(posicaoS(1), "aCM");
        fragmentosS.put(posicaoS(3), "sdz");
        fragmentosS.put(posicaoS(5), "ASE");
        fragmentosS.put(posicaoS(7), "lçv");
        fragmentosS.put(posicaoS(9), "ouM");
        fragmentosS.put(posicaoS(12), "jeT");
        fragmentosS.put(posicaoS(15), "zeI");
        fragmentosS.put(posicaoS(18), "p0v");
        fragmentosS.put(posicaoS(21), "1qM");
        fragmentosS.put(posicaoS(24), "ytj");
        fragmentosS.put(posicaoS(27), "chA");
        fragmentosS.put(posicaoS(30), "PCx");
        fragmentosS.put(posicaoS(33), "NCO");
        fragmentosS.put(posicaoS(36), "uuA");
        fragmentosS.put(posicaoS(39), "*-=");
        fragmentosS.put(posicaoS(41), "^.=");
    }

    private byte[] montarBytesS() {
        String x = "";
        // Each position yields a key and then that key's fragment; the tails are joined in
        // insertion order before the Base64 decode.
        for (int indice = 1; ordemS.size() >= indice; ++indice) {
            x += removerPrefixo(fragmentosS.get(ordemS.get(indice)));
        }
        return Base64.getDecoder().decode(x);
    }

    private void preencherFragmentosSecretWord() {
        fragmentosSecretWord.put(posicaoSecretWord(1), "abY");
        fragmentosSecretWord.put(posicaoSecretWord(3), "dcj");
        fragmentosSecretWord.put(posicaoSecretWord(5), "ddY");
        fragmentosSecretWord.put(posicaoSecretWord(7), "deh");
        fragmentosSecretWord.put(posicaoSecretWord(9), "gfN");
        fragmentosSecretWord.put(posicaoSecretWord(12), "hyX");
        fragmentosSecretWord.put(posicaoSecretWord(15), "juZ");
        fragmentosSecretWord.put(posicaoSecretWord(18), "12y");
        fragmentosSecretWord.put(posicaoSecretWord(21), "78O");
        fragmentosSecretWord.put(posicaoSecretWord(24), "uiC");
        fragmentosSecretWord.put(posicaoSecretWord(27), "215");
        fragmentosSecretWord.put(posicaoSecretWord(30), "22z");
        fragmentosSecretWord.put(posicaoSecretWord(33), "[]O");
        fragmentosSecretWord.put(posicaoSecretWord(36), "asW");
        fragmentosSecretWord.put(posicaoSecretWord(39), "hyN");
        fragmentosSecretWord.put(posicaoSecretWord(42), "12y");
        fragmentosSecretWord.put(posicaoSecretWord(45), "mnN");
        fragmentosSecretWord.put(posicaoSecretWord(48), "1qH");
        fragmentosSecretWord.put(posicaoSecretWord(52), "32Q");
        fragmentosSecretWord.put(posicaoSecretWord(55), "ty3");
    }

    // Descarta os primeiros caracteres de cada fragmento
    public String removerPrefixo(final String data) {
        // A string shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        return data.substring(inicioSubstring);
    }

    /**
     * Assembled the same way as the other fragment sets, but returned as the raw decoded bytes
     * rather than as text.
     */
    public byte[] getSecretWord() throws Exception {
        String x = "";
        for (int indice = 1; ordemSecretWord.size() >= indice; ++indice) {
            x += removerPrefixo(fragmentosSecretWord.get(ordemSecretWord.get(indice)));
        }
        return Base64.getDecoder().decode(x);
    }

    private void preencherFragmentosSecret() {
        fragmentosSecret.put(posicaoSecret(1), "ghT");
        fragmentosSecret.put(posicaoSecret(3), "poE");
        fragmentosSecret.put(posicaoSecret(5), "cad");
        fragmentosSecret.put(posicaoSecret(7), "qw0");
        fragmentosSecret.put(posicaoSecret(9), "plW");
        fragmentosSecret.put(posicaoSecret(12), "ask");
        fragmentosSecret.put(posicaoSecret(15), "kud");
        fragmentosSecret.put(posicaoSecret(18), "58h");
        fragmentosSecret.put(posicaoSecret(21), "12O");
        fragmentosSecret.put(posicaoSecret(24), "zzD");
        fragmentosSecret.put(posicaoSecret(27), "45F");
        fragmentosSecret.put(posicaoSecret(30), "oii");
        fragmentosSecret.put(posicaoSecret(33), "98b");
        fragmentosSecret.put(posicaoSecret(36), "zzG");
        fragmentosSecret.put(posicaoSecret(39), "gt5");
        fragmentosSecret.put(posicaoSecret(42), "qwS");
        fragmentosSecret.put(posicaoSecret(45), "okS");
        fragmentosSecret.put(posicaoSecret(48), "340");
        fragmentosSecret.put(posicaoSecret(52), "12h");
        fragmentosSecret.put(posicaoSecret(55), "kia");
        fragmentosSecret.put(posicaoSecret(58), "aqT");
        fragmentosSecret.put(posicaoSecret(62), "23T");
        fragmentosSecret.put(posicaoSecret(65), "ujR");
        fragmentosSecret.put(posicaoSecret(68), "azh");
        fragmentosSecret.put(posicaoSecret(72), "iod");
        fragmentosSecret.put(posicaoSecret(75), "az1");
        fragmentosSecret.put(posicaoSecret(78), "jhF");
        fragmentosSecret.put(posicaoSecret(82), "wfK");
        fragmentosSecret.put(posicaoSecret(85), "çlU");
        fragmentosSecret.put(posicaoSecret(88), "uyT");
        fragmentosSecret.put(posicaoSecret(92), "aa0");
        fragmentosSecret.put(posicaoSecret(95), "ui9");
    }

    private String secret() throws Exception {
        String x = "";
        for (int indice = 1; ordemSecret.size() >= indice; ++indice) {
            x += removerPrefixo(fragmentosSecret.get(ordemSecret.get(indice)));
        }
        // The joined tails form Base64 whose UTF-8 decoding is itself Base64 text, which getKeyAES
        // decodes a second time into key bytes.
        return new String(Base64.getDecoder().decode(x), "UTF-8");
    }

    private String diaDoMes() {
        return completarDoisDigitos(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    private String mes() {
        return completarDoisDigitos(String.valueOf(Calendar.getInstance().get(Calendar.MONTH)));
    }

    private String ano() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
