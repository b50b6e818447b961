package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaDocumento;
import br.com.norterel.modelo.erp.adm.PessoaDocumentoValor;
import br.com.norterel.modelo.erp.adm.PessoaEmail;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.PessoaTelefone;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;

import java.util.Arrays;
import java.util.List;

public class PessoaUtilitario {
    /**
     * Retorna o número/código do documento relacionado com a pessoa de acordo com o
     * tipo passado como argumento.
     * 
     * @param pessoa informação da pessoa
     * @param tipo   tipo de documento que precisa ser retornado
     * @return String
     */
    public static String getDocumentoPorTipo(Pessoa pessoa, DocumentoTipoEnum tipo) {
        // Single-type form of the list overload.
        return getDocumentoPorTipo(pessoa, Arrays.asList(tipo));
    }

    /**
     * Retorna o número/código do documento relacionado com a pessoa de acordo com os
     * tipos passados como argumento.
     * 
     * @param pessoa  informação da pessoa
     * @param tipo    tipos de documento que podem ser retornados.
     * @return String
     */
    public static String getDocumentoPorTipo(Pessoa pessoa, List<DocumentoTipoEnum> tipo) {
        if (!pessoa.getPessoaDocumentos().isEmpty() && !tipo.isEmpty()) {

            // The first document in the person's own order whose type is in tipo wins, so the
            // order of tipo does not matter. The first value of that document is returned.
            var pessoaDocumento = pessoa.getPessoaDocumentos().stream()
                    .filter(pd -> tipo.stream()
                            .filter(tf -> tf.getValue() == pd.getTipoDocumento().getTipo()).count() > 0)
                    .findFirst().orElse(null);

            if (pessoaDocumento != null && !pessoaDocumento.getPessoaDocumentoValores().isEmpty()) {
                return pessoaDocumento.getPessoaDocumentoValores().get(0).getValor();
            }
        }

        // An empty string, never null, covers every miss: no documents, an empty tipo list, no
        // matching type, or a matched document without values.
        return "";
    }

    /**
     * Retorna o número do CNPJ ou CPF relacionado a pessoa informada.
     * 
     * @param pessoa informação da pessoa
     * @return String
     */
    public static String getCpfCnpj(Pessoa pessoa) {
        // Returns whichever of CNPJ or CPF appears first among the person's documents.
        return getDocumentoPorTipo(pessoa, Arrays.asList(DocumentoTipoEnum.CNPJ, DocumentoTipoEnum.CPF));
    }

    /**
     * Retorna o endereço informado para ser usado como endereço fiscal.
     * 
     * @param pessoa informação da pessoa.
     * @return PessoaEndereco
     */
    public static PessoaEndereco getEnderecoFiscal(Pessoa pessoa) {
        if (!pessoa.getPessoaEnderecos().isEmpty()) {
            // An address flagged fiscal takes precedence, otherwise the first address is used.
            // Returns null only when the person has no address.
            var endereco = pessoa.getPessoaEnderecos().stream().filter(pe -> pe.getTipoFiscal()).findFirst().orElse(null);

            if (endereco != null) {
                return endereco;
            } else {
                return pessoa.getPessoaEnderecos().stream().findFirst().orElse(null);
            }
        }
        return null;
    }

    /**
     * Retorna o primeiro telefone vinculado a pessoa.
     * 
     * @param pessoa informação da pessoa.
     * @return String
     */
    public static String getTelefonePessoa(Pessoa pessoa) {
        // "First" follows the collection's iteration order. An empty string is returned when there
        // is no phone.
        var pessoaTelefone = pessoa.getPessoaTelefones().stream().findFirst().orElse(null);

        if (pessoaTelefone != null) {
            return pessoaTelefone.getTelefone();
        }

        return "";
    }

    /**
     * Retorna o primeiro email vinculado a pessoa.
     * 
     * @param pessoa informação da pessoa.
     * @return String
     */
    public static String getEmail(Pessoa pessoa) {
        // Follows the same rule: an empty string is returned when there is no email.
        var pessoaEmail = pessoa.getPessoaEmails().stream().findFirst().orElse(null);

        if (pessoaEmail != null) {
            return pessoaEmail.getEmail();
        }

        return "";
    }
}
