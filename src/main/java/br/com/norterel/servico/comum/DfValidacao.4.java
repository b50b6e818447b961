package br.com.norterel.servico.comum;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.EstabelecimentoConfigCnae;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaDocumento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EstabelecimentoConfigCnaeEnum;
import br.com.norterel.modelo.erp.adm.enumerador.PessoaEnum;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.fiscal.DFDestinatario;
import br.com.norterel.modelo.erp.fiscal.DFEmitente;
import br.com.norterel.modelo.erp.fiscal.DFLocalEntrega;
import br.com.norterel.modelo.erp.fiscal.DFNFeLocalRetirada;
import br.com.norterel.modelo.erp.fiscal.DFePagamento;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfDuplicata;
import br.com.norterel.modelo.erp.fiscal.DfFatura;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;
import br.com.norterel.modelo.erp.uniao.reduzido.CnaeR;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.servico.erp.adm.PessoaServico;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds the parts of the fiscal document (Df): emitter, delivery and pickup
 * addresses, invoice, duplicates, payments and item values.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;

    @Autowired
    private PessoaServico pessoaServico;

    private void preencheEnderecoEntrega(Df df, DFDestinatario dfDestinatario, List<PessoaEndereco> pessoaEnderecos) {
        // Uses the recipient's first address with the delivery flag TRUE. A null flag throws
        // NullPointerException. Municipality and its IBGE code fall back to the recipient's values
        // when the address lacks them.
        PessoaEndereco pessoaEndereco = pessoaEnderecos.stream().filter(p -> p.getTipoEntrega().equals(Boolean.TRUE)).findFirst().orElse(null);

        if (Objects.nonNull(pessoaEndereco)) {
            DFLocalEntrega dfLocalEntrega = new DFLocalEntrega();
            dfLocalEntrega.setBairro(pessoaEndereco.getBairro());
            dfLocalEntrega.setNumero(pessoaEndereco.getNumero());
            dfLocalEntrega.setCepCodigo(pessoaEndereco.getCepCodigo());
            dfLocalEntrega.setMunicipio(Objects.nonNull(pessoaEndereco.getMunicipio()) ? pessoaEndereco.getMunicipio() : dfDestinatario.getMunicipio());
            dfLocalEntrega.setMunicipioCodigo(Objects.nonNull(pessoaEndereco.getMunicipioCodigoIBGE()) ? pessoaEndereco.getMunicipioCodigoIBGE() : dfDestinatario.getMunicipioCodigo());
            dfLocalEntrega.setLogradouro(pessoaEndereco.getTipoLogradouro());
            dfLocalEntrega.setUfSigla(pessoaEndereco.getUf());
            dfLocalEntrega.setCpfCnpj(dfDestinatario.getCpfCnpj());

            dfLocalEntrega.setPais(dfDestinatario.getPais());
            PessoaEnderecoR enderecoR = new PessoaEnderecoR();
            enderecoR.setId(pessoaEndereco.getId());

            dfLocalEntrega.setEndereco(enderecoR);
            df.setDfLocalEntrega(dfLocalEntrega);
            dfLocalEntrega.setDf(df);
        }
    }

    /**
     * Builds the emitter from the establishment's person. Documents and addresses are read from
     * the Pessoa returned by pessoaServico.
     */
    private void setDfEmitentePessoa(Df df, Estabelecimento estabelecimento) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
        CnaeR cnae = null;
        DFEmitente dfEmitente = new DFEmitente();

        dfEmitente.setEmitente(estabelecimento.getPessoa());
        // In the homologation environment the legal name is replaced by a fixed notice, while the
        // trade name below still comes from the person.
        if (df.getDfe().getAmbiente() == AmbienteWebEnum.HOMOLOGACAO.getValue()) {
            dfEmitente.setNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            dfEmitente.setNome(pessoaDb.getNome());
        }

        dfEmitente.setNomeFantasia(pessoaDb.getNomeFantasia());
        PessoaDocumento pessoaDocumentoIM = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_MUNICIPAL.getValue())).findFirst().orElse(null);

        if (Objects.nonNull(pessoaDocumentoIM)) {
            dfEmitente.setIm(pessoaDocumentoIM.getPessoaDocumentoValores().get(0).getValor());
            // Looked up only when a municipal registration exists. It needs at least one
            // establishment config and a PRIMARIO CNAE among them, or get(0) or get() throws.
            cnae = estabelecimento.getEstabelecimentoConfigs().get(0).getCnaes().stream().filter(eb -> eb.getTipo().equals(EstabelecimentoConfigCnaeEnum.PRIMARIO.getValue())).map(EstabelecimentoConfigCnae::getCnae).findFirst().get();

        }

        // The CNAE is written only alongside a municipal registration and only when its code is
        // non-null.
        if (Objects.nonNull(dfEmitente.getIm()) && (Objects.nonNull(cnae) && Objects.nonNull(cnae.getCodigo()))) {
            dfEmitente.setCnae(cnaeApenasNumero(cnae.getCodigo()));
        }

        // CNPJ and state registration are mandatory for an establishment emitter. In each case the
        // first value of the first matching document is used.
        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        if (Objects.isNull(pessoaDocumentoCnpj)) {
            throw new ValidacaoException("CNPJ do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        dfEmitente.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());

        PessoaDocumento pessoaDocumentoIe = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);
        if (Objects.isNull(pessoaDocumentoIe)) {
            throw new ValidacaoException("Inscrição Estadual do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        dfEmitente.setIe(pessoaDocumentoIe.getPessoaDocumentoValores().get(0).getValor());

        // Checked before the get(0) below, which would otherwise throw IndexOutOfBoundsException.
        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        // Must run after the CPF/CNPJ is set above, because the pickup address copies the
        // emitter's document from dfEmitente at this point. It also needs df.getDfe().getDfNfe()
        // to be set already.
        this.preencheEnderecoEnvio(df, dfEmitente, pessoaDb.getPessoaEnderecos());

        // The emitter address is always the first address in the list, even when another address
        // carries the delivery flag used for the pickup location.
        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfEmitente.setDf(df);
        dfEmitente.setBairro(pessoaEndereco.getBairro());
        dfEmitente.setNumero(pessoaEndereco.getNumero());
        dfEmitente.setLogradouro(pessoaEndereco.getNome());
        dfEmitente.setUfSigla(pessoaEndereco.getUf());
        dfEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        dfEmitente.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfEmitente.setPais(pessoaEndereco.getPais());
        // Only a country named "Brasil", in any letter case, gets a country code. Any other name
        // leaves it unset.
        if (Objects.nonNull(dfEmitente.getPais()) && dfEmitente.getPais().equalsIgnoreCase("Brasil")) {
            dfEmitente.setPaisCodigo("1058");
        }
        PessoaEnderecoR pessoaEnderecoEmitente = new PessoaEnderecoR();

        pessoaEnderecoEmitente.setId(pessoaEndereco.getId());
        pessoaEnderecoEmitente.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoEmitente.setNome(pessoaEndereco.getNome());
        pessoaEnderecoEmitente.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoEmitente.setUf(pessoaEndereco.getUf());
        // Stores a reduced copy of the owner (id, names, uuid) rather than the full Pessoa.
        pessoaEnderecoEmitente.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getNomeFantasia(), pessoaEndereco.getPessoa().getUuid()));

        dfEmitente.setEndereco(pessoaEnderecoEmitente);

        df.setDfEmitente(dfEmitente);
    }

    /**
     * Emitter for incoming documents. Here the third party is the emitter and may be a natural
     * person.
     */
    private void setDfEmitentePessoaEntrada(Df df, PessoaR pessoa) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(pessoa.getId());
        CnaeR cnae = null;
        DFEmitente dfEmitente = new DFEmitente();

        dfEmitente.setEmitente(pessoa);

        dfEmitente.setNome(pessoaDb.getNome());
        dfEmitente.setNomeFantasia(pessoaDb.getNomeFantasia());
        PessoaDocumento pessoaDocumentoIM = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_MUNICIPAL.getValue())).findFirst().orElse(null);

        if (Objects.nonNull(pessoaDocumentoIM)) {
            dfEmitente.setIm(pessoaDocumentoIM.getPessoaDocumentoValores().get(0).getValor());
            // Same rule as the establishment path, but the establishment is found by the person's
            // id. A person without an establishment, config or primary CNAE makes this line throw.
            cnae = estabelecimentoRepositorio.buscarEstabelecimentoPorPessoaId(pessoa.getId())
                    .getEstabelecimentoConfigs().get(0).getCnaes().stream()
                    .filter(eb -> eb.getTipo().equals(EstabelecimentoConfigCnaeEnum.PRIMARIO.getValue())).map(cn -> cn.getCnae()).findFirst().get();

        }

        if (Objects.nonNull(dfEmitente.getIm()) && (Objects.nonNull(cnae) && Objects.nonNull(cnae.getCodigo()))) {
            dfEmitente.setCnae(cnaeApenasNumero(cnae.getCodigo()));
        }

        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoCpf = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CPF.getValue())).findFirst().orElse(null);
        // CNPJ is mandatory only for JURIDICA people. Otherwise CNPJ wins over CPF. If neither
        // exists, the CPF/CNPJ stays unset without an error.
        if (Objects.isNull(pessoaDocumentoCnpj) && pessoaDb.getTipo().equals(PessoaEnum.JURIDICA)) {
            throw new ValidacaoException("CNPJ do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        if (Objects.nonNull(pessoaDocumentoCnpj)) {
            dfEmitente.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());
        } else if (Objects.nonNull(pessoaDocumentoCpf)) {
            dfEmitente.setCpfCnpj(pessoaDocumentoCpf.getPessoaDocumentoValores().get(0).getValor());
        }


        PessoaDocumento pessoaDocumentoIe = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);
        // Unlike the establishment path, a missing state registration is accepted here.
        if (Objects.nonNull(pessoaDocumentoIe)) {
            dfEmitente.setIe(pessoaDocumentoIe.getPessoaDocumentoValores().get(0).getValor());
        }
        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        preencheEnderecoEnvio(df, dfEmitente, pessoaDb.getPessoaEnderecos());

        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfEmitente.setDf(df);
        dfEmitente.setBairro(pessoaEndereco.getBairro());
        dfEmitente.setNumero(pessoaEndereco.getNumero());
        dfEmitente.setLogradouro(pessoaEndereco.getNome());
        dfEmitente.setUfSigla(pessoaEndereco.getUf());
        dfEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        dfEmitente.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfEmitente.setPais(pessoaEndereco.getPais());
        if (Objects.nonNull(dfEmitente.getPais()) && dfEmitente.getPais().equalsIgnoreCase("Brasil")) {
            dfEmitente.setPaisCodigo("1058");
        }
        PessoaEnderecoR pessoaEnderecoEmitente = new PessoaEnderecoR();

        pessoaEnderecoEmitente.setId(pessoaEndereco.getId());
        pessoaEnderecoEmitente.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoEmitente.setNome(pessoaEndereco.getNome());
        pessoaEnderecoEmitente.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoEmitente.setUf(pessoaEndereco.getUf());
        pessoaEnderecoEmitente.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getNomeFantasia(), pessoaEndereco.getPessoa().getUuid()));

        dfEmitente.setEndereco(pessoaEnderecoEmitente);

        df.setDfEmitente(dfEmitente);
    }

    private void preencheEnderecoEnvio(Df df, DFEmitente dfEmitente, List<PessoaEndereco> pessoaEnderecos) {
        // Picks the first address whose delivery flag is TRUE and stores it as the NF-e pickup
        // location. A null flag on any address scanned throws NullPointerException. Without a
        // flagged address, no pickup location is set.
        PessoaEndereco pessoaEndereco = pessoaEnderecos.stream().filter(p -> p.getTipoEntrega().equals(Boolean.TRUE)).findFirst().orElse(null);

        if (Objects.nonNull(pessoaEndereco)) {
            DFNFeLocalRetirada dfnFeLocalRetirada = new DFNFeLocalRetirada();
            dfnFeLocalRetirada.setBairro(pessoaEndereco.getBairro());
            dfnFeLocalRetirada.setNumero(pessoaEndereco.getNumero());
            dfnFeLocalRetirada.setCepCodigo(pessoaEndereco.getCepCodigo());
            dfnFeLocalRetirada.setMunicipio(pessoaEndereco.getMunicipio());
            dfnFeLocalRetirada.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
            dfnFeLocalRetirada.setLogradouro(pessoaEndereco.getTipoLogradouro());
            dfnFeLocalRetirada.setUfSigla(pessoaEndereco.getUf());
            dfnFeLocalRetirada.setCpfCnpj(dfEmitente.getCpfCnpj());
            dfnFeLocalRetirada.setPais(dfEmitente.getPais());
            PessoaEnderecoR enderecoR = new PessoaEnderecoR();

            enderecoR.setId(pessoaEndereco.getId());

            dfnFeLocalRetirada.setEndereco(enderecoR);
            df.getDfe().getDfNfe().setDfNfeLocalRetirada(dfnFeLocalRetirada);
            dfnFeLocalRetirada.setDfNfe(df.getDfe().getDfNfe());
        }
    }

    private void setDfe(Df df, EstabelecimentoFiscalDTO estabelecimentoFiscal, IDocumentoFiscal documentoFiscal) {
        // df de emissão para nota fiscal
        Dfe dfe = new Dfe();
        dfe.setAmbiente(estabelecimentoFiscal.getDfParametroAmbienteTipo());
        dfe.setTipoImpressao(estabelecimentoFiscal.getDfParametroImpressaoTipo());
        dfe.setProcessoEmissao(1);
        dfe.setRegimeTributario(estabelecimentoFiscal.getCrtEstadual());
        // A null layout version stops emission. A non-numeric version string throws
        // NumberFormatException from parseDouble.
        if (estabelecimentoFiscal.getDfParametroLayoutVersao() != null) {
            dfe.setVersao(Double.parseDouble(estabelecimentoFiscal.getDfParametroLayoutVersao()));
        } else {
            throw new ValidacaoException("Estabelecimento sem uma versão!");
        }
        dfe.setDf(df);
        // Later steps reach the payment list and the NFe block through df.getDfe(), so this link
        // must exist first.
        df.setDfe(dfe);

        DfNfe dfNfe = new DfNfe();
        dfNfe.setTipoEmissao(estabelecimentoFiscal.getDfParametroEmissaoModalidade());

        // Purpose code 4 is used only for NFEntradaDevolucao, and 1 for every other document type.
        if (documentoFiscal instanceof NFEntradaDevolucao) {
            dfNfe.setFinalidade(4);
        } else {
            dfNfe.setFinalidade(1);
        }
        String inscricaoEstadual;
        // An IE on the NFEntrada itself takes precedence. Every other path reads the recipient's
        // IE, so df.getDfDestinatario() must be set before this method runs.
        if (documentoFiscal instanceof NFEntrada) {
            if (Objects.nonNull(((NFEntrada) documentoFiscal).getIe())) {
                inscricaoEstadual = ((NFEntrada) documentoFiscal).getIe();
            } else {
                inscricaoEstadual = df.getDfDestinatario().getIe();
            }
        } else {
            inscricaoEstadual = df.getDfDestinatario().getIe();
        }
        // A document with no state registration is marked as going to a final consumer.
        if (Objects.isNull(inscricaoEstadual)) {
            dfNfe.setConsumidorFinal(true);
        } else {
            dfNfe.setConsumidorFinal(false);
        }

        dfNfe.setPresencaComprador(1);

        // Referenced documents are filled only for returns, and this happens before dfNfe is
        // attached to dfe.
        if (documentoFiscal instanceof NFEntradaDevolucao) {
            this.preencheDfReferenciado(dfe, documentoFiscal);
        }
        dfNfe.setDfe(dfe);
        dfe.setDfNfe(dfNfe);
    }

    private void setDfFatura(Df df, BigDecimal valorBruto, BigDecimal valorLiquido, BigDecimal desconto) {
        DfFatura dfFatura = new DfFatura();

        // The invoice number is always "0".
        dfFatura.setNumero("0");
        // The original value is rebuilt from net value plus discount, for example 90.00 + 10.00 =
        // 100.00. The discount must not be null.
        dfFatura.setValorOriginal(valorLiquido.add(desconto));
        dfFatura.setValorLiquido(valorLiquido);
        dfFatura.setValorDesconto(desconto);
        dfFatura.setDf(df);
        df.setDfFatura(dfFatura);
    }

    private void setDuplicata(Df df, Integer numero, Calendar vencimento, BigDecimal valor) {
        DfDuplicata dfDuplicata = new DfDuplicata();
        // Pads to at least three digits with zeros: 7 becomes "007" and 12 becomes "012". Numbers
        // of four or more digits such as 1234 stay as they are. A null numero throws
        // NullPointerException.
        String numeroFormatado = StringUtils.leftPad(numero.toString(), 3, BigDecimal.ZERO.toString());
        dfDuplicata.setNumero(numeroFormatado);
        dfDuplicata.setVencimento(vencimento);
        dfDuplicata.setValor(valor);
        dfDuplicata.setDf(df);
        // Appends to the Df duplicate list, which must already exist. Repeated calls add more
        // installments.
        df.getDfDuplicatas().add(dfDuplicata);
    }

    private void setDfePagamento(Df df, Integer meioPagamento, Integer indicadorPagamento, BigDecimal valor, BigDecimal valorTroco) {
        DFePagamento dFePagamento = new DFePagamento();
        dFePagamento.setMeioPagamento(meioPagamento);
        dFePagamento.setValorPagamento(valor);
        // A null change amount is stored as zero with scale one (0.0), so the payment never
        // carries a null change value.
        dFePagamento.setValorTroco(Objects.nonNull(valorTroco) ? valorTroco : BigDecimal.valueOf(0.0));
        dFePagamento.setIndicadorPagamento(indicadorPagamento);
        dFePagamento.setDfe(df.getDfe());
        // Appends to the Dfe payment list, so each call adds another payment, and setDfe must have
        // run first.
        df.getDfe().getDfePagamentos().add(dFePagamento);
    }

    /**
     * Unpacks freight, discount, surcharge and operation from the sale item into the value-based
     * overload.
     */
    private void setValoresDfItem(DfItem dfItem, NFSaidaItem nfSaidaItem) {
        setValoresDfItem(dfItem, nfSaidaItem.getValorFrete(), nfSaidaItem.getDesconto(),
                nfSaidaItem.getAcrescimo(), nfSaidaItem.getOperacao());
    }

}
