/*
 * Reads a properties file with the ".ss" suffix from the process working directory and copies the
 * datasource and API URL entries from it into a given Properties. It can also report the
 * server.port entry. Nothing is cached: each public call lists the directory again and reloads the
 * file. Callers should check exists() first, because loading takes the first match without
 * checking that one exists.
 */
package br.com.norterel.framework.util.file;

import br.com.norterel.framework.exception.comum.ValidacaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArquivoExternoDB {

    private static Logger LOG = LoggerFactory.getLogger(ArquivoExternoDB.class);

    private static final String CHAVE_URL = "hibernate.hikari.dataSource.url";
    private static final String CHAVE_USER = "hibernate.hikari.dataSource.user";
    private static final String CHAVE_PASSWORD = "hibernate.hikari.dataSource.password";

    private static final String CHAVE_SERVER_PORT = "server.port";

    private static final String CHAVE_DFPARAMETRO_ID = "mozaiko.api.dfparametroid.url";
    private static final String CHAVE_DF_SEQUENCIA_ID = "mozaiko.api.dfsequenciaid.url";
    private static final String CHAVE_CERTIFICADO_DIGITAL = "mozaiko.api.certificadodigital.url";
    private static final String CHAVE_ENDPOINT_CUPOM_FISCAL = "mozaiko.api.endpointcupomfiscal.url";

    /**
     * The suffix check is a case-sensitive endsWith on the file name, so any entry whose name ends
     * with ".ss" qualifies.
     */
    private static final String EXTENSAO = ".ss";
    /**
     * Read from the system property once, when the class loads, so later changes to user.dir are
     * not seen.
     */
    private static final String DIRETORIO_ARQUIVO_JAR = System.getProperty("user.dir");

    /**
     * Throws NoSuchElementException when no file matches. The file is whichever match the listing
     * returns first, and File.listFiles promises no order. Returns null if reading fails.
     */
    private static Properties carregaArquivoExterno() {
        File[] files = buscarArquivoPorExtensao(EXTENSAO);
        File file = Arrays.stream(files).findFirst().get();
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            LOG.error(e.getMessage());
            e.printStackTrace();
            return null;
        }
        return properties;
    }

    /**
     * Copies each of the seven keys the external file contains into interno, overwriting what is
     * there. For each missing key it records the name in mensagemChave, so the last missing key
     * checked wins. The checks run only after all copying is done. For example, a file with url
     * and user but no password gets both copied, mensagemChave becomes the password key,
     * chaveValida returns false, and the exception names that key, while interno keeps the copied
     * values.
     */
    public static void atualizaProperties(Properties interno) {
        String mensagemChave = null;
        Properties externo = carregaArquivoExterno();
        if (Objects.nonNull(externo)) {
            if (externo.containsKey(CHAVE_URL)) {
                interno.setProperty(CHAVE_URL, externo.getProperty(CHAVE_URL));
            } else {
                mensagemChave = CHAVE_URL;
            }

            if (externo.containsKey(CHAVE_USER)) {
                interno.setProperty(CHAVE_USER, externo.getProperty(CHAVE_USER));
            } else {
                mensagemChave = CHAVE_USER;
            }

            if (externo.containsKey(CHAVE_PASSWORD)) {
                interno.setProperty(CHAVE_PASSWORD, externo.getProperty(CHAVE_PASSWORD));
            } else {
                mensagemChave = CHAVE_PASSWORD;
            }

            if (externo.containsKey(CHAVE_DFPARAMETRO_ID)) {
                interno.setProperty(CHAVE_DFPARAMETRO_ID,
                        externo.getProperty(CHAVE_DFPARAMETRO_ID));
            } else {
                mensagemChave = CHAVE_DFPARAMETRO_ID;
            }

            if (externo.containsKey(CHAVE_DF_SEQUENCIA_ID)) {
                interno.setProperty(CHAVE_DF_SEQUENCIA_ID,
                        externo.getProperty(CHAVE_DF_SEQUENCIA_ID));
            } else {
                mensagemChave = CHAVE_DF_SEQUENCIA_ID;
            }

            if (externo.containsKey(CHAVE_CERTIFICADO_DIGITAL)) {
                interno.setProperty(CHAVE_CERTIFICADO_DIGITAL,
                        externo.getProperty(CHAVE_CERTIFICADO_DIGITAL));
            } else {
                mensagemChave = CHAVE_CERTIFICADO_DIGITAL;
            }

            if (externo.containsKey(CHAVE_ENDPOINT_CUPOM_FISCAL)) {
                interno.setProperty(CHAVE_ENDPOINT_CUPOM_FISCAL,
                        externo.getProperty(CHAVE_ENDPOINT_CUPOM_FISCAL));
            } else {
                mensagemChave = CHAVE_ENDPOINT_CUPOM_FISCAL;
            }
        }
        // Reached with a null externo only when the file could not be read; the copy block above
        // was skipped in that case.
        if (Objects.isNull(externo)) {
            throw new ValidacaoException("Não foi possível ler o arquivo externo");
        }
        // Only the URL, user and password keys are required. The four API URL keys are copied when
        // present, and their absence alone never throws.
        if (!chaveValida(externo)) {
            throw new ValidacaoException("Arquivo não contém a chave " + mensagemChave);
        }
    }

    /**
     * Returns false as soon as any one of the three datasource keys is absent.
     */
    private static Boolean chaveValida(Properties props) {
        Boolean valido = true;
        String[] chavesObrigatorias = {CHAVE_URL, CHAVE_USER, CHAVE_PASSWORD};
        if (Stream.of(chavesObrigatorias).anyMatch(c -> !props.containsKey(c))) {
            valido = false;
        }
        return valido;
    }

    /**
     * Counts every listing entry with the suffix, directories included.
     */
    public static Boolean exists() {
        boolean retorno = false;
        File[] files = buscarArquivoPorExtensao(EXTENSAO);
        if (files.length > 0) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Calls exists() before loading, so the unguarded first-match lookup in carregaArquivoExterno
     * always has a file to take. Returns false both when the file cannot be read and when it lacks
     * the key.
     */
    public static Boolean existeChavePortaServidor() {
        if (!exists()) {
            return false;
        }
        Properties properties = carregaArquivoExterno();
        if (Objects.isNull(properties)) {
            return false;
        }
        return properties.containsKey(CHAVE_SERVER_PORT);
    }

    /**
     * Meant to follow existeChavePortaServidor, which confirms the file and key exist. Returns
     * null when the key is absent.
     */
    public static String getValorPortaServidor() {
        Properties properties = carregaArquivoExterno();
        if (properties.containsKey(CHAVE_SERVER_PORT)) {
            return properties.getProperty(CHAVE_SERVER_PORT);
        }
        return null;
    }

    private static File[] buscarArquivoPorExtensao(String extensao) {
        return new File(DIRETORIO_ARQUIVO_JAR).listFiles((d, name) -> name.endsWith(extensao));
    }
}
